/*
 * Pages through merged channel lists, filters them, and turns channels that have a last message
 * into chatroom tabs for a carousel. A null page token starts over by clearing the accumulated
 * items; if an initial state was given, that first page reuses its items instead of querying the
 * repository. Each load appends to loadedChannelItems and stores the next timestamp token.
 * notifyItemRead, removeChannelTab and syncState read or change that state, and syncState sends it
 * to the initial state's observer.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfigFactory
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channellist.DefaultChannelListRepository
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult
import com.yahoo.mobile.client.android.tripledots.model.containsLastMessage
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChatroomCarouselState

/**
 * Items requested per repository page; a page with exactly this many items means more may follow.
 */
private const val PAGE_SIZE = 20

class ChatroomCarouselTabsDataSource(
    private val channelTypeFilter: Set<TDSChannelType>,
    private val channelListFilter: TDSChannelListFilter,
    private val tabConfigFactory: TDSChannelTabConfigFactory,
    val landingChannelId: String? = null,
    private val initialState: ChatroomCarouselState? = null
) : ChannelTabDataSource() {
    /**
     * Snapshot sent by syncState so the carousel can resume from the same items, landing channel
     * and token.
     */
    class State(
        val channelItems: List<ChannelListItem.Channel>,
        val landingChannelId: String,
        val nextPageToken: PageToken.ByTimestamp?,
        val canLoadMore: Boolean
    )

    interface Observer {
        fun onChanged(state: State)
    }

    private val repository = DefaultChannelListRepository()
    /**
     * Every item loaded since the last reset, used to drop duplicates from later pages.
     */
    private val loadedChannelItems = mutableListOf<ChannelListItem.Channel>()

    private var nextPageToken: PageToken.ByTimestamp? = null
    private var canLoadMore = true

    /**
     * The first page comes from the initial state when there is one. Otherwise it fetches items
     * older than lastMessageTime and drops those without a channel, those already loaded, and
     * broadcast channels without a last message.
     */
    private suspend fun loadChannels(lastMessageTime: Long?) =
        if (lastMessageTime == null && initialState != null) {
            initialState.channelItems
        } else {
            repository.getMergedChannels(
                channelTypeFilter,
                channelListFilter,
                lastMessageTime,
                PAGE_SIZE
            ).filter {
                val channel = it.channel ?: return@filter false
                if (loadedChannelItems.contains(it)) {
                    return@filter false
                }
                when (channel.type) {
                    TDSChannelType.BROADCAST -> channel.containsLastMessage()
                    else -> true
                }
            }
        }

    override suspend fun load(pageToken: PageToken?): LoadChannelTabResult {
        val lastMessageTime = (pageToken as PageToken.ByTimestamp?)?.timestamp
        if (lastMessageTime == null) {
            loadedChannelItems.clear()
            canLoadMore = true
        }
        val channelItems = loadChannels(lastMessageTime)
        loadedChannelItems.addAll(channelItems)
        // Channels without a last message or an id get no tab, but they stay in
        // loadedChannelItems.
        val chatroomTabs = channelItems
            .filter { it.channel?.containsLastMessage() == true }
            .mapNotNull { channelItem ->
                val channelId = channelItem.channel?.id ?: return@mapNotNull null
                ChannelTab.create(tabConfigFactory.create(channelId), channelItem)
            }
        // The size check runs after filtering: 20 kept items allows another page, while 13 ends
        // paging.
        canLoadMore = if (lastMessageTime == null && initialState != null) {
            initialState.canLoadMore
        } else {
            channelItems.size == PAGE_SIZE
        }
        // The next page starts at the last item's message timestamp; with no timestamp, paging
        // stops.
        val nextPageToken = channelItems.lastOrNull()?.channel?.lastMessageTimestamp?.let {
            PageToken.ByTimestamp(it)
        }
        if (nextPageToken == null) {
            canLoadMore = false
        }
        this.nextPageToken = nextPageToken
        return LoadChannelTabResult.Succeed(chatroomTabs, nextPageToken)
    }

    fun notifyItemRead(channelId: String) {
        val viewType = loadedChannelItems.firstOrNull { it.channel?.id == channelId } ?: return
        viewType.channel = viewType.channel?.copy(unreadCount = 0)
    }

    fun removeChannelTab(channelId: String) {
        loadedChannelItems.removeAll { it.channel?.id == channelId }
    }

    /**
     * Does nothing without an initial state, because the observer belongs to it.
     */
    fun syncState(landingChannelId: String) {
        if (initialState == null) {
            return
        }
        initialState.observer.onChanged(
            State(
                loadedChannelItems,
                landingChannelId,
                nextPageToken,
                canLoadMore
            )
        )
    }
}
