/*
 * Serializes a request-reply exchange: send passes a message to the sender and then to an actor
 * coroutine, which awaits the receiver's reply and publishes it for receive. An atomic flag marks
 * a message in flight, and messages sent meanwhile wait in a queue. After each reply the actor
 * clears the flag and flushes the queue.
 */
package com.obrolio.yarra.channel

import kotlin.coroutines.experimental.CoroutineContext
import kotlinx.coroutines.experimental.channels.Channel
import kotlinx.coroutines.experimental.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.experimental.channels.actor
import kotlinx.coroutines.experimental.channels.consumeEach
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import com.obrolio.yarra.channel.Sink as Log

/**
 *  Sends and receives messages in order through a single entry point.
 *  While a message is in flight the channel is locked and further messages are queued.
 */
class ActorChannel<T, R>(coroutineContext: CoroutineContext,
                         private val receiver: suspend () -> R,
                         private val sender: suspend (T) -> Unit) {

    /**
     * Set by send before sending; cleared by the actor only after the reply is published.
     */
    private val locked = AtomicBoolean(false)
    private val queue = ConcurrentLinkedQueue<T>()
    private val results = Channel<R>(UNLIMITED)
    /**
     * Handles one message at a time, so receiver is awaited once per sent message, in send order.
     */
    private val inbox = actor<T>(coroutineContext, capacity = UNLIMITED) {
        channel.consumeEach {
            Log.consume("Receiving: $it")
            val result = receiver()
            Log.consume("Received $it result: $result")
            results.send(result)
            // Unlocking before the flush lets the resend pass the lock check instead of being
            // queued again.
            setLocked(false)
            flushQueue()
        }
    }

    private fun setLocked(locked: Boolean) {
        Log.consume("${if(locked) "Locking channel" else "Unlocking channel"}")
        this.locked.set(locked)
    }

    private fun isLocked() = locked.get()

    suspend fun receive(): R = results.receive()

    suspend fun send(t: T) {
        Log.consume("Trying to send $t. Channel locked: ${isLocked()}")
        if (isLocked()) {
            Log.consume("Queuing: $t")
            queue.add(t)
            return
        }

        Log.consume("Sending: $t")
        setLocked(true)
        sender(t)
        inbox.send(t)
    }

    /**
     * Resends the last queued message and drops the others,
     * publishing a null result for each dropped one.
     */
    @Suppress("UNCHECKED_CAST")
    internal suspend fun flushQueue() {
        Log.consume("Trying to send queued messages: $queue")
        // Example: queued [a, b, c] publishes null for a and b, then sends c.
        queue.forEachIndexed { index, t ->
            if (index == queue.size - 1) {
                Log.consume("Resending: $t")
                queue.clear()
                send(t)
            } else {
                Log.consume("Dropping: $t")
                results.send(null as R)
            }
        }
    }
}
