/*
 * Shows followed podcasts as a horizontal carousel of pages, each pairing two FollowDbItem entries
 * as left and right. The page count rounds half the list size up, and onBindViewHolder maps page p
 * to items 2p and 2p+1. On the page at index SUPPORT_ITEM_COUNT / 2 - 1, a footer button can take
 * the second slot. Holder clicks go to the EventHandler: a podcast tap passes its id and display
 * name, and a footer tap calls onMyFollowingPageEntryClicked.
 */
package com.valsatec.android.podcast.ui.discover.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valsatec.android.podcast.core.utils.ViewUtils
import com.valsatec.android.podcast.core.utils.getDisplayWidthPixels
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.discover.viewholder.MyFollowingCarouselItemViewHolder

class MyFollowingCarouselAdapter(
    context: Context,
    private val data: List<FollowDbItem>,
    val eventHandler: EventHandler
) : RecyclerView.Adapter<MyFollowingCarouselItemViewHolder>() {

    /**
     * Width for every page except the last: the display width minus 60 converted through
     * ViewUtils.toPixels, computed once from the constructor context.
     */
    private val itemWidth = getDisplayWidthPixels(context) - ViewUtils.toPixels(context, 60f)

    override fun getItemCount(): Int {
        // Rounds up: 5 items give 2 full pages plus 1 for the odd item, so 3. An empty list gives
        // 0 pages, and nothing is bound.
        return (data.size / 2).let { count -> if (data.size % 2 == 0) count else count + 1 }
    }

    override fun onBindViewHolder(holder: MyFollowingCarouselItemViewHolder, position: Int) {
        // left always exists, because position < ceil(size / 2) implies 2p < size. right is null
        // on the last page of an odd-sized list.
        val left = data[position * 2]
        val right = data.getOrNull(position * 2 + 1)
        // Each page holds two items, so the last supported page shows the footer instead of its second item
        val shouldShowFooter = position == SUPPORT_ITEM_COUNT / 2 - 1 && right != null
        // With 10 items, page 4 shows item 8 and the footer, and item 9 is not shown. With 9
        // items, page 4 has no right item, so no footer appears. The last page stretches to
        // MATCH_PARENT.
        holder.bind(
            left,
            if (shouldShowFooter) null else right,
            shouldShowFooter,
            if (position == itemCount - 1) ViewGroup.LayoutParams.MATCH_PARENT else itemWidth
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyFollowingCarouselItemViewHolder {

        // A null displayName is sent on as an empty title.
        return MyFollowingCarouselItemViewHolder(
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pct_ui_myfollowing_carousel, parent, false),
            onItemClicked = { context, item -> eventHandler.onMyFollowingPodcastClicked(context, item.id, item.displayName ?: "") },
            onFooterButtonClicked = { context ->
                eventHandler.onMyFollowingPageEntryClicked(context)
            }
        )
    }

    interface EventHandler {
        fun onMyFollowingPodcastClicked(context: Context, podcastId: String, title: String)
        fun onMyFollowingPageEntryClicked(context: Context)
    }

    companion object {
        /**
         * At two items per page this places the footer on page 4; any later pages still bind
         * normally.
         */
        const val SUPPORT_ITEM_COUNT = 10
    }
}
