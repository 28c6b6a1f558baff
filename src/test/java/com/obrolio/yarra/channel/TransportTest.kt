/*
 * Tests the retry helper and the actor channel against scripted fakes under runBlocking.
 * SlowReplies delays each read by a set time to drive timeouts, and a replies channel stands in
 * for the device so the test decides when each answer arrives.
 */
package com.obrolio.yarra.channel

import com.obrolio.yarra.audio.RetryLoop
import kotlinx.coroutines.experimental.Job
import kotlinx.coroutines.experimental.cancelChildren
import kotlinx.coroutines.experimental.channels.Channel
import kotlinx.coroutines.experimental.delay
import kotlinx.coroutines.experimental.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TransportTest {

    /** Answers after the given delays, one per read. */
    private class SlowReplies(private vararg val delays: Long) : RetryLoop<String, String>() {
        var writes = 0
        var reads = 0

        override suspend fun sendRequest(input: String) {
            writes++
        }

        override suspend fun awaitReply(): String {
            // reads++ runs before the delay, so a read that times out still counts, which the
            // silent case checks; the reply number is the count after that read.
            delay(delays[reads++])
            return "reply $reads"
        }
    }

    @Test
    fun retryLoopReadsAgainAfterATimeoutAndGivesUpWithNull() = runBlocking {
        val quick = SlowReplies(0)
        assertEquals("reply 1", quick.retryWithTimeout(3, 200L, "Stats"))

        val late = SlowReplies(1000, 0)
        // The first read outlasts the 200 ms timeout and the second answers at once, with one
        // write in all, so a timeout reads again without resending.
        assertEquals("reply 2", late.retryWithTimeout(3, 200L, "Stats"))
        assertEquals(1, late.writes)

        val silent = SlowReplies(1000, 1000, 1000)
        assertNull(silent.retryWithTimeout(3, 100L, "Stats"))
        assertEquals(3, silent.reads)
    }

    @Test
    fun actorChannelHoldsMessagesWhileOneIsInFlightAndResendsOnlyTheLast() = runBlocking {
        val sent = mutableListOf<String>()
        val replies = Channel<String>(Channel.UNLIMITED)
        val channel = ActorChannel<String, String?>(coroutineContext, { replies.receive() }, { sent += it })

        channel.send("Vol -30")
        channel.send("Vol -20")
        channel.send("Vol -10")
        // Only the first message goes out while it awaits its reply; the two later ones are held.
        assertEquals(listOf("Vol -30"), sent)

        replies.send("OK 1")
        assertEquals("OK 1", channel.receive())
        // A null reply follows the first one, and by then only the last held message, Vol -10, has
        // been sent; Vol -20 never is.
        assertNull(channel.receive())
        assertEquals(listOf("Vol -30", "Vol -10"), sent)
        replies.send("OK 2")
        assertEquals("OK 2", channel.receive())
        // Cancels the coroutines started in this context, such as the actor's, so runBlocking can
        // return.
        coroutineContext[Job]!!.cancelChildren()
    }
}
