package com.valsatec.android.podcast.follow.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Test

class ActionConflatedChannelsTest {

    @Test
    fun onlyTheLatestActionPerIdRunsAfterTheIntervalAndClearingDropsPendingOnes() = runBlocking {
        val ran = mutableListOf<String>()
        val job = Job()
        val channels = ActionConflatedChannels(CoroutineScope(coroutineContext + job), 100)

        channels.send("follow") { ran += "follow1" }
        channels.send("follow") { ran += "follow2" }
        channels.send("unfollow") { ran += "unfollow1" }
        assertEquals(emptyList<String>(), ran)
        delay(150)
        assertEquals(listOf("follow2", "unfollow1"), ran)

        // The receivers now wait out the interval again; an action sent meanwhile is dropped by clearing.
        channels.send("follow") { ran += "follow3" }
        channels.clearAllChannels()
        delay(150)
        assertEquals(listOf("follow2", "unfollow1"), ran)

        // After clearing, the same id gets a fresh channel and works again.
        channels.send("follow") { ran += "follow4" }
        delay(150)
        assertEquals(listOf("follow2", "unfollow1", "follow4"), ran)
        job.cancel()
    }
}
