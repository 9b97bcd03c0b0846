/*
 * Shows the anime tab's mixed list of section headers, episode cards, a history carousel, native
 * ads and a loading row. Each AnimeTabAdapterData item reports a view type number, and
 * onCreateViewHolder turns that number back into a class to choose a holder factory.
 * onBindViewHolder then branches on the item's own subtype. Binding the loading row calls
 * handler.onLoadMoreTriggered, so the next page is requested when RecyclerView binds that row. The
 * listener is passed to the episode and carousel holders, and forceDark is passed to every holder
 * factory.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.membership.YMadLiteViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.viewholder.AnimeEpisodeViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.viewholder.AnimeHistoryCarouselViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.anime.adapter.viewholder.SectionItemViewHolder

class AnimeTabAdapter(
    private val handler: AdapterEventHandler,
    private val lifecycle: Lifecycle,
    private val listener: EventListener,
    private val forceDark: Boolean = false
) : ListAdapter<AnimeTabAdapterData, RecyclerView.ViewHolder>(
    diffCallback
) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<AnimeTabAdapterData>() {
            override fun areItemsTheSame(
                oldItem: AnimeTabAdapterData,
                newItem: AnimeTabAdapterData
            ): Boolean {
                // A loading item is never reused, so it is rebound and triggers loading again
                return if (newItem == AnimeTabAdapterData.LoadingItem) {
                    return false
                } else {
                    // Any two non-loading items of the same subtype count as the same item, for
                    // example two AnimeItem rows with different channels. DiffUtil then checks
                    // areContentsTheSame to decide whether that position needs rebinding.
                    oldItem.viewType == newItem.viewType
                }
            }

            override fun areContentsTheSame(
                oldItem: AnimeTabAdapterData,
                newItem: AnimeTabAdapterData
            ): Boolean {
                // Relies on data-class equality, or on LoadingItem's own equals, so two loading
                // rows always compare equal in content.
                return oldItem == newItem
            }
        }
    }

    /**
     * Gives the adapter a single listener type that it can hand to both the episode holders and
     * the carousel holder.
     */
    interface EventListener : AnimeEpisodeViewHolder.EventListener,
        AnimeHistoryCarouselViewHolder.EventListener

    interface AdapterEventHandler {
        fun onLoadMoreTriggered()
    }

    /**
     * The number comes from AnimeTabAdapterData.mapping, so an AnimeItem yields 11 and a
     * LoadingItem yields 999.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    /**
     * Each branch uses as?, so a holder whose type does not match the item is skipped without
     * binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is AnimeTabAdapterData.SectionItem -> {
                (holder as? SectionItemViewHolder)?.let { viewHolder ->
                    viewHolder.bind(item)
                }
            }
            is AnimeTabAdapterData.AnimeItem -> {
                (holder as? AnimeEpisodeViewHolder)?.let { viewHolder ->
                    viewHolder.bind(
                        item.channel,
                        listener
                    )
                }
            }
            is AnimeTabAdapterData.HistoryCarouselItem -> {
                (holder as? AnimeHistoryCarouselViewHolder)?.let { viewHolder ->
                    viewHolder.bind(
                        item
                    )
                }
            }
            is AnimeTabAdapterData.LoadingItem -> {
                // No view is bound for this row; binding it is only the signal that asks the
                // handler for more items.
                handler.onLoadMoreTriggered()
            }
            is AnimeTabAdapterData.AdsItem -> {
                (holder as? YMadLiteViewHolder)?.bind(item.ad)
            }
            else -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps the number back to its class. LoadingItem has no branch of its own and reaches the
        // else branch.
        return when (AnimeTabAdapterData.getClazzFromViewType(viewType)) {
            AnimeTabAdapterData.SectionItem::class.java -> {
                SectionItemViewHolder.create(
                    parent,
                    forceDark
                )
            }
            AnimeTabAdapterData.AnimeItem::class.java -> {
                AnimeEpisodeViewHolder.create(
                    parent,
                    forceDark
                )
            }
            AnimeTabAdapterData.HistoryCarouselItem::class.java -> {
                AnimeHistoryCarouselViewHolder.create(
                    parent,
                    listener,
                    forceDark
                )
            }
            // The ad holder factory is the only one here that takes an inflater, which is built
            // from the parent's context.
            AnimeTabAdapterData.AdsItem::class.java -> {
                val layoutInflater = LayoutInflater.from(parent.context)
                YMadLiteViewHolder.create(
                    layoutInflater,
                    parent,
                    forceDark
                )
            }
            else -> {
                // Any class not matched above, which includes LoadingItem, gets a loading holder.
                LoadingItemViewHolder.newInstance(
                    parent.context,
                    parent,
                    forceDark
                )
            }
        }
    }
}
