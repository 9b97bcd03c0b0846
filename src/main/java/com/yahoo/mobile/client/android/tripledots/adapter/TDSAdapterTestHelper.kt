/*
 * Reads the item lists out of the adapter a RecyclerView currently holds, so tests can count or
 * inspect entries. Each private property casts the adapter to one expected type on every access.
 * Calling a helper meant for a different list therefore throws ClassCastException, and a missing
 * adapter fails with IllegalStateException. Message bubble lookups also accept a ConcatAdapter
 * that wraps a MessageBubbleListAdapter.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble

@VisibleForTesting
internal class TDSAdapterTestHelper(private val recyclerView: RecyclerView) {
    private fun requireAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> =
        checkNotNull(recyclerView.adapter) { "adapter is null" }

    private val announcements: List<Announcement>
        get() = (requireAdapter() as AnnouncementAdapter).currentList

    private val carouselItems: List<CarouselItem>
        get() = (requireAdapter() as ChatroomCarouselAdapter).currentList

    private val channelItems: List<ChannelListItem>
        get() = (requireAdapter() as ChannelListAdapter).currentList

    /**
     * The adapter itself is returned as the list, so ChannelTabAdapter must implement
     * List<ChannelTab>.
     */
    private val channelTabs: List<ChannelTab>
        get() = requireAdapter() as ChannelTabAdapter

    /**
     * If a ConcatAdapter holds no MessageBubbleListAdapter, the cast of null throws. Any other
     * adapter type yields an empty list, so every bubble count is 0.
     */
    private val messageBubbles: List<MessageBubble>
        get() = when (val adapter = requireAdapter()) {
            is ConcatAdapter -> {
                val messageListAdapter =
                    adapter.adapters.firstOrNull { it is MessageBubbleListAdapter } as MessageBubbleListAdapter
                messageListAdapter.currentList
            }
            is MessageBubbleListAdapter -> adapter.currentList
            else -> emptyList()
        }

    /**
     * Entries whose id is "footer" are left out, so the count covers real announcements only.
     */
    fun countAnnouncements(): Int = announcements.count { it.id != "footer" }

    fun countCarouselItems(): Int = carouselItems.count { it is CarouselItem.Channel }

    fun countChannelItems(): Int = channelItems.count { it is ChannelListItem.Channel }

    fun countFooterBubbles(): Int = messageBubbles.count { it.addMessageSpec != null }

    /**
     * Bubbles with a null message never match, so they are not counted.
     */
    fun countMessageBubbles(type: TDSMessageType): Int =
        messageBubbles.count { it.message?.type == type.value }

    fun countRepliedMessageBubbles(type: TDSMessageType): Int =
        messageBubbles.count {
            it.message?.type == type.value && it.message?.replyMsgId != null
        }

    /**
     * Only laid-out positions have a holder; positions off screen or not yet laid out print null.
     */
    fun dumpViewHolders() {
        println("[dumpViewHolders]:")
        for (i in 0 until requireAdapter().itemCount) {
            val holder = recyclerView.findViewHolderForAdapterPosition(i)
            if (holder == null) {
                println("[$i] null")
            } else {
                println("[$i] ${holder.javaClass.name}")
            }
        }
    }

    /**
     * The position indexes Channel entries only. With one non-channel entry at index 0, position 0
     * is the entry at index 1. A null subject gives "".
     */
    fun getCarouselItemSubject(position: Int): String =
        carouselItems.filterIsInstance<CarouselItem.Channel>()[position].channel.subject
            ?: ""

    fun getChannelTabName(position: Int): String =
        channelTabs[position].tabName ?: ""

    /**
     * This counts every entry, footers included, unlike the count helpers. For a ConcatAdapter it
     * is the total over all wrapped adapters.
     */
    val itemCount: Int
        get() = requireAdapter().itemCount
}
