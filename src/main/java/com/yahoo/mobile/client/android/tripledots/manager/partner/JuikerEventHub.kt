/*
 * Fans out connection and chat-channel events to registered listeners, running every callback on
 * TDSDispatchers.main. Listeners sit in three registries: a global set for core events, a global
 * set for channel events, and a map holding one listener per channel id. Each suspend notify
 * method switches to the main dispatcher for the whole delivery. For channel events, the global
 * channel set hears first and the listener for that channel id hears second. Copy-on-write sets
 * and a concurrent map let listeners be added or removed from other threads while a delivery is
 * under way.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSConnectionStatus
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.listener.TDSCoreListener
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.withContext

class JuikerEventHub {
    // Core listeners (global)
    val coreListeners = CopyOnWriteArraySet<TDSCoreListener>()

    // Channel-specific listeners
    val channelListeners = ConcurrentHashMap<String, TDSChannelListener>()

    // Global channel listeners
    val allChannelListeners = CopyOnWriteArraySet<TDSChannelListener>()

    // Core event notifications
    suspend fun notifyConnectionStatusChanged(newStatus: TDSConnectionStatus) {
        withContext(TDSDispatchers.main) {
            // Iterating a CopyOnWriteArraySet walks a snapshot, so a listener that unregisters
            // itself inside its callback causes no ConcurrentModificationException and still
            // receives this event.
            coreListeners.forEach {
                it.onConnectionStatusChanged(newStatus)
            }
        }
    }

    suspend fun notifyConnectionError(error: Throwable) {
        withContext(TDSDispatchers.main) {
            coreListeners.forEach {
                it.onConnectionError(error)
            }
        }
    }

    suspend fun notifyTotalUnreadCountChanged(totalUnread: Int, unreadMap: Map<TDSChannelType, Int>?) {
        withContext(TDSDispatchers.main) {
            // A null map is stored as an empty map, so TDSEnvironment.unReadMap is not set to null
            // here, while the listeners below still receive the original possibly-null map.
            TDSEnvironment.unReadMap = unreadMap ?: emptyMap()
            coreListeners.forEach {
                it.onTotalUnreadCountReceived(totalUnread, unreadMap)
            }
        }
    }


    suspend fun notifyMessageReceived(channelId: String, channelType: TDSChannelType, message: TDSMessage) {
        withContext(TDSDispatchers.main) {
            // A listener registered both globally and for this channel id is called twice for one
            // message, first here and then below.
            allChannelListeners.forEach {
                it.onMessageReceived(channelId, channelType, message)
            }

            // Channel listener (specific)
            channelListeners[channelId]?.onMessageReceived(channelId, channelType, message)

        }

    }

    suspend fun notifyMemberCountChanged(channelId: String, memberCount: Long) {
        withContext(TDSDispatchers.main) {
            // Channel listeners (global)
            allChannelListeners.forEach {
                it.onMemberCountChanged(channelId, memberCount)
            }

            // Channel listener (specific)
            channelListeners[channelId]?.onMemberCountChanged(channelId, memberCount)
        }
    }

    suspend fun notifyMemberCountDifferenceChanged(channelId: String, difference: Int) {
        withContext(TDSDispatchers.main) {
            allChannelListeners.forEach {
                it.onMemberCountDifferenceChanged(channelId, difference)
            }

            channelListeners[channelId]?.onMemberCountDifferenceChanged(channelId, difference)
        }
    }

    suspend fun notifyMessageRecalled(channelId: String, recallMessageId: String, recallStatus: TDSMessage.RecallStatus?) {
        withContext(TDSDispatchers.main) {
            allChannelListeners.forEach {
                it.onMessageRecalled(channelId, recallMessageId, recallStatus)
            }
            channelListeners[channelId]?.onMessageRecalled(channelId, recallMessageId, recallStatus)
        }
    }

    suspend fun notifyReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
        withContext(TDSDispatchers.main) {
            allChannelListeners.forEach {
                it.onReadInfoUpdated(channelId, userId, readTimestamp)
            }
            channelListeners[channelId]?.onReadInfoUpdated(channelId, userId, readTimestamp)
        }
    }

    suspend fun notifyMemberKicked(channelId: String, userIds: List<String>) {
        withContext(TDSDispatchers.main) {
            // Unlike the other channel events, kicks reach only the listener for this channel id
            // and never the global channel listeners.
            channelListeners[channelId]?.onMemberKicked(channelId, userIds)
        }
    }

    suspend fun notifySettingUpdated(channelId: String) {
        withContext(TDSDispatchers.main) {
            allChannelListeners.forEach {
                it.onSettingUpdated(channelId)
            }
            channelListeners[channelId]?.onSettingUpdated(channelId)
        }
    }

}
