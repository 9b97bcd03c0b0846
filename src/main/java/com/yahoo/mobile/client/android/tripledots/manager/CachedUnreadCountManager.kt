package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.database.entity.UnreadCountEntity
import com.yahoo.mobile.client.android.tripledots.manager.partner.JuikerEventHub
import java.util.concurrent.ConcurrentHashMap

/**
 * Memory cache of the unread counts: one entry per channel id, replaced as a whole on every
 * refresh, and the last total. Nothing is kept across process restarts.
 */
internal object CachedUnreadCountManager {

    private val unreadCounts = ConcurrentHashMap<String, UnreadCountEntity>()

    @Volatile
    var totalUnreadCount: Int = 0
        private set

    /**
     * Stores the new counts, then tells the core listeners the total and the counts per channel
     * type.
     */
    suspend fun refreshTotalUnreadCount(
        eventHub: JuikerEventHub,
        entityList: List<UnreadCountEntity>,
        totalUnreadCount: Int,
        individualUnreadCount: Map<TDSChannelType, Int>,
    ) {
        unreadCounts.clear()
        entityList.forEach { unreadCounts[it.channelId] = it }
        this.totalUnreadCount = totalUnreadCount
        eventHub.notifyTotalUnreadCountChanged(totalUnreadCount, individualUnreadCount)
    }
}
