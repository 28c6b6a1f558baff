/*
 * Sends one request, then waits for its reply under a time limit, retrying only the wait;
 * subclasses supply sendRequest and awaitReply, and each successful input-reply pair goes to Sink
 * before being returned.
 */
package com.obrolio.yarra.audio

import com.obrolio.yarra.channel.Sink
import kotlinx.coroutines.experimental.withTimeout

abstract class RetryLoop<T, R>() {

    protected abstract suspend fun sendRequest(input :T)

    protected abstract suspend fun awaitReply() : R

    // Runs awaitReply() under a time limit of timeoutMs, trying up to `retries` times; returns null on failure.
    suspend fun retryWithTimeout(retries: Int, timeoutMs: Long, input: T): R? {
        var reply: R? = null
        lateinit var lastError: Throwable

        try {
            var success = false

            // The request is sent once; retries repeat only awaitReply.
            sendRequest(input)

            // Zero or negative retries still make one attempt, and its timeout is caught by the
            // outer catch, giving null.
            if (retries <= 0) {
                success = true
                reply = withTimeout(timeoutMs) { awaitReply() }
            } else {
                require(retries > 0)
                // With retries = 3 and timeoutMs = 500, the waiting can take about 1500 ms before
                // giving up.
                for (i in 0 until retries) {
                    try {
                        reply = withTimeout(timeoutMs) { awaitReply() }
                        success = true
                        break
                    } catch (e: Throwable) {
                        lastError = e
                        success = false
                    }
                }
            }
            if (!success) {
                // Reached only after every attempt failed, so lastError is set; the outer catch
                // turns it into null.
                throw(lastError)
            } else {
                Sink.consume("$input | $reply")
                return reply
            }
        } catch (e: Exception) {
            return null
        }
    }
}
