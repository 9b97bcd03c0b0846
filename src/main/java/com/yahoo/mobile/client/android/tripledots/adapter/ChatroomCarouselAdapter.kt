/*
 * Items are CarouselItem values kept by ListAdapterCompat and diffed by the companion callback.
 * Header and recommendation rows bind directly, but a channel row's bind runs as a coroutine in
 * the caller's scope, and its Job is stored in bindJobs keyed by holder. Both onBindViewHolder and
 * onViewRecycled remove and cancel a holder's job first, so at most one bind runs per holder and a
 * slow bind cannot write an old channel into a holder that now shows another item. Cancelling the
 * given scope cancels these jobs with it.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselChannelViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselHeaderViewHolder
import com.yahoo.mobile.client.android.tripledots.holder.ChatroomCarouselRecommendViewHolder
import com.yahoo.mobile.client.android.tripledots.uimodel.CarouselItem
import com.yahoo.mobile.client.android.tripledots.utils.ListAdapterCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lists the chatroom carousel: the header, the channels and the recommended channels. Channel rows
 * bind in the given scope (their campaign badge is looked up from the campaign data source); a
 * holder's earlier bind is cancelled when it is bound again or recycled.
 */
internal class ChatroomCarouselAdapter(
    private val coroutineScope: CoroutineScope,
    private val campaignDataSource: TDSCampaignDataSource?
) : ListAdapterCompat<CarouselItem>(diffCallBack), ConfigurableAdapter {

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_CHANNEL = 2
        private const val VIEW_TYPE_RECOMMENDATION = 3

        private val diffCallBack = object : DiffUtil.ItemCallback<CarouselItem>() {
            override fun areItemsTheSame(oldItem: CarouselItem, newItem: CarouselItem): Boolean =
                when {
                    // Two channel items are the same row when their channelId matches, even if
                    // other fields changed; headers and recommendations match only when fully
                    // equal.
                    oldItem is CarouselItem.Channel && newItem is CarouselItem.Channel -> oldItem.channelId == newItem.channelId
                    else -> oldItem == newItem
                }

            override fun areContentsTheSame(oldItem: CarouselItem, newItem: CarouselItem): Boolean =
                oldItem == newItem
        }
    }

    private val configurableAdapter = DefaultConfigurableAdapter()

    private val bindJobs = mutableMapOf<RecyclerView.ViewHolder, Job>()

    override val configuration: AdapterConfiguration get() = configurableAdapter.configuration

    /**
     * Anything that is neither a header nor a recommendation is shown as a channel row.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CarouselItem.Header -> VIEW_TYPE_HEADER
        is CarouselItem.Recommendation -> VIEW_TYPE_RECOMMENDATION
        else -> VIEW_TYPE_CHANNEL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> ChatroomCarouselHeaderViewHolder(parent)
            VIEW_TYPE_RECOMMENDATION -> ChatroomCarouselRecommendViewHolder(parent)
            else -> ChatroomCarouselChannelViewHolder(parent)
        }.apply {
            configuration.applyTo(this)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        setData(holder, position, item)
        // Cancelling before the new bind keeps a rebind, for example after a diff reports a
        // change, from racing the earlier bind on the same holder.
        bindJobs.remove(holder)?.cancel()
        when {
            holder is ChatroomCarouselHeaderViewHolder && item is CarouselItem.Header -> holder.bind(item)
            holder is ChatroomCarouselRecommendViewHolder && item is CarouselItem.Recommendation -> holder.bindTo(item)
            holder is ChatroomCarouselChannelViewHolder && item is CarouselItem.Channel -> {
                // The job is recorded so a later bind or a recycle can cancel it; bindTo runs
                // inside the coroutine and is given the data source, which may be null.
                bindJobs[holder] = coroutineScope.launch {
                    holder.bindTo(item, campaignDataSource)
                }
            }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Stops a bind still running when the holder leaves the screen, and drops its entry so
        // recycled holders do not pile up in bindJobs.
        bindJobs.remove(holder)?.cancel()
        super.onViewRecycled(holder)
    }
}
