/*
 * Checks helpers behind the comment stream. They flatten each message with its first replies into
 * one list, build the change payload when a message's vote differs, and retry a suspend call that
 * returns a Result. Messages are built through the message helper, which sets the id and the reply
 * list.
 */
package com.yahoo.canvass.stream.utils

import android.app.Application
import android.os.Bundle

import com.yahoo.canvass.common.coroutines.exponentialRetry
import com.yahoo.canvass.stream.data.entity.message.Message

import java.io.IOException
import java.net.UnknownHostException

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageUtilsTest {

    private fun message(id: String, vararg replies: Message) = Message().apply {
        setMessageId(id)
        setReplies(replies.toList())
    }

    @Test
    fun flattenedStreamPutsTheFirstRepliesUnderTheirParent() {
        val r1 = message("r1")
        val r2 = message("r2")
        val parent = message("m1", r1, r2, message("r3"))
        val alone = message("m2")

        // With a limit of 2, m1's three replies give r1 and r2 only, and m2 has none and follows
        // directly; each kept reply gets m1 as its root.
        val flat = MessageUtils.flattenReplies(listOf(parent, alone), 2)

        assertEquals(listOf("m1", "r1", "r2", "m2"), flat.map { it.messageId })
        assertSame(parent, r1.rootMessage)
        assertSame(parent, r2.rootMessage)
    }

    @Test
    fun aMessageWithFewerRepliesThanTheLimitKeepsThemAll() {
        val parent = message("m1", message("r1"))

        val flat = MessageUtils.flattenReplies(listOf(parent), 2)

        assertEquals(listOf("m1", "r1"), flat.map { it.messageId })
    }

    @Test
    fun payloadCarriesOnlyTheChangedVoteOrNothing() {
        val old = Message().apply { setVote("UP") }
        val same = Message().apply { setVote("UP") }
        val changed = Message().apply { setVote("DOWN") }

        // Equal votes give no payload, so the caller gets null.
        assertNull(MessageUtils.getPayload(old, same))
        assertEquals("DOWN", (MessageUtils.getPayload(old, changed) as Bundle).getString(MessageUtils.VOTE))
    }

    @Test
    fun retryRunsAgainUpToTheLimitButNotForAnUnknownHost() = runBlocking {
        var calls = 0
        val down: suspend () -> Result<String> = { calls++; Result.failure(IOException("down")) }
        assertTrue(down.exponentialRetry(retryLimit = 2, initialDelaySeconds = 0).isFailure)
        // A retry limit of 2 means one first call plus two retries, three calls in all, and the
        // zero initial delay keeps them from waiting.
        assertEquals(3, calls)

        calls = 0
        val noHost: suspend () -> Result<String> = { calls++; Result.failure(UnknownHostException("none")) }
        assertTrue(noHost.exponentialRetry(retryLimit = 2, initialDelaySeconds = 0).isFailure)
        // An unknown host fails at once with no retry.
        assertEquals(1, calls)

        calls = 0
        val flaky: suspend () -> Result<String> = { calls++; if (calls < 2) Result.failure(IOException("once")) else Result.success("ok") }
        // With the default limit, the second call succeeds and ends the retrying.
        assertEquals("ok", flaky.exponentialRetry(initialDelaySeconds = 0).getOrNull())
        assertEquals(2, calls)
    }
}
