package com.valsatec.android.podcast.follow.utils

import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * A Conflated Channel generates a Channel and calls the be-provided action with a given interval.
 * Every time a be-provided action is sent to the channel, the given interval applies to the action.
 *
 * In the internal implementation, every sent action is accepted immediately, but not be
 * executed immediately but with interval. A new action replaces the old one and only the new one
 * will be executed.
 *
 * This benefits the scenario where 1) it prevents running the frequent actions that user never
 * waits for the result produced by any action. As a result, only the most recent action takes the
 * effect. 2) there is a way to autosync these frequent actions, on the condition that there are
 * more actions will be sent in the future.
 */
class ActionConflatedChannels(private val receiverScope: CoroutineScope, private val receiverConflateIntervalMillis: Long) {

    private val channels = ConcurrentHashMap<String, Channel<suspend () -> Unit>>()

    @VisibleForTesting
    internal fun channelsCount() = channels.size

    /**
     * Cancels every channel, which drops pending actions, then empties the map so the next send
     * for an id creates a fresh channel.
     */
    fun clearAllChannels() {
        channels.values.forEach { channel ->
            channel.cancel()
            channel.close()
        }
        channels.values.clear()
    }

    suspend fun send(id: String, action: suspend () -> Unit) {
        // If a channel for this id exists, the freshest action is sent to it and replaces any
        // action still waiting for the interval to pass;
        val channel = channels[id] ?: run {
            // CONFLATED keeps only the latest undelivered action, so a newer send overwrites one
            // still waiting.
            val newChannel = Channel<suspend () -> Unit>(Channel.CONFLATED)
            receiverScope.launch {
                // The loop waits the interval before each receive, so an action runs at least one
                // interval after the previous one finished.
                while (isActive) {
                    delay(receiverConflateIntervalMillis)
                    newChannel.receive()()
                }
            }
            // If another caller registered this id first, its channel is used and the new one
            // is cancelled, which ends its already launched receiver coroutine.
            val existing = channels.putIfAbsent(id, newChannel)
            if (existing != null) {
                newChannel.cancel()
                return@run existing
            }
            return@run newChannel
        }
        channel.send(action)
    }
}
