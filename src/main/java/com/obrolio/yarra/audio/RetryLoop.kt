package com.obrolio.yarra.audio

import com.obrolio.yarra.channel.Sink
import kotlinx.coroutines.experimental.withTimeout

abstract class RetryLoop<T, R>() {

    protected abstract suspend fun attempt(input :T)

    protected abstract suspend fun execute() : R

    // Runs execute() under a time limit of delayMs, trying up to `retries` times; returns null on failure.
    suspend fun retryWithDelay(retries: Int, delayMs: Long, input: T): R? {
        var res: R? = null
        lateinit var th: Throwable

        try {
            var success = false

            attempt(input)

            if (retries <= 0) {
                success = true
                res = withTimeout(delayMs) { execute() }
            } else {
                require(retries > 0)
                for (i in 0 until retries) {
                    try {
                        res = withTimeout(delayMs) { execute() }
                        success = true
                        break
                    } catch (e: Throwable) {
                        th = e
                        success = false
                    }
                }
            }
            if (!success) {
                throw(th)
            } else {
                Sink.consume("$input | $res")
                return res
            }
        } catch (e: Exception) {
            return null
        }
    }
}
