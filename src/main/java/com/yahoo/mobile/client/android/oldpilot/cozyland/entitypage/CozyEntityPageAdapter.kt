/*
 * Feeds a RecyclerView with StreamAdapterItem rows for an entity page, building story, video,
 * widget header and loader holders. getItemViewType exposes each item's viewType, which
 * onCreateViewHolder maps back to an item class to choose a holder, and binding then dispatches on
 * the item's own class. ListAdapter diffs new lists asynchronously using the callback below, and
 * story and video holders report their events to the one listener passed in.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage

import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.app.StreamStyleManager
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.cozyland.entitypage.viewholder.WidgetHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StoryItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.VideoItemViewHolder

@StabilityInferred(parameters = 0)
class CozyEntityPageAdapter(
    private val listener: Listener,
    private val videoStreamPlayerController: AbuVideoStreamPlayerController
) : ListAdapter<StreamAdapterItem, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<StreamAdapterItem>() {
        /**
         * Items that implement ItemComparator decide identity themselves; any other new item
         * counts as the same as an old one whenever the view types match, so one Loader replaced
         * by another Loader is matched as the same row instead of a removal plus an insertion.
         */
        override fun areItemsTheSame(
            oldItem: StreamAdapterItem,
            newItem: StreamAdapterItem
        ): Boolean {
            return if (newItem is StreamAdapterItem.ItemComparator) {
                newItem.areItemsTheSame(oldItem)
            } else {
                newItem.viewType == oldItem.viewType
            }
        }

        override fun areContentsTheSame(
            oldItem: StreamAdapterItem,
            newItem: StreamAdapterItem
        ): Boolean {
            // Once identity matches, contents are compared with equals, so an equal item causes no
            // rebind and any differing property marks the row as changed.
            return oldItem == newItem
        }
    }
) {
    // Joins both holder event interfaces so one object can be handed to story and video holders
    // alike.
    interface Listener : StoryItemViewHolder.EventListener, VideoItemViewHolder.EventListener

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An empty payload list sends this call down the full bind path of the overload below.
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position)
        // Loader items match neither branch, so their holder is never bound here.
        when {
            item is StreamAdapterItem.StoryItem || item is StreamAdapterItem.VideoItem -> {
                (holder as? BaseViewHolderAction<StreamAdapterItem>)?.let {
                    // Non-empty payloads come from change notifications that carry a payload, so
                    // only partialBind runs instead of a full rebind.
                    if (payloads.isEmpty()) {
                        it.bind(item)
                    } else {
                        it.partialBind(payloads)
                    }
                }
            }
            item is StreamAdapterItem.WidgetHeader -> {
                (holder as? WidgetHeaderViewHolder)?.let { it.bindView(item) }
            }
        }
    }

    // This value is the key onCreateViewHolder turns back into an item class.
    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewTypeClazz = StreamAdapterItem.getClazzFromViewType(viewType)
        return when (viewTypeClazz) {
            StreamAdapterItem.WidgetHeader::class.java -> {
                WidgetHeaderViewHolder.create(parent)
            }
            StreamAdapterItem.StoryItem::class.java -> {
                StoryItemViewHolder.create(parent, listener, style = StreamStyleManager.StreamStyle.NORMAL)
            }
            StreamAdapterItem.VideoItem::class.java -> {
                VideoItemViewHolder.create(parent, listener, videoStreamPlayerController, streamStyle = StreamStyleManager.StreamStyle.NORMAL)
            }
            StreamAdapterItem.Loader::class.java -> {
                LoadingItemViewHolder.newInstance(parent.context, parent)
            }
            else -> {
                // A view type that maps to none of the four handled classes ends here, so each new
                // StreamAdapterItem kind put in the list needs its own branch above.
                throw IllegalArgumentException("Unsupported view type!: $viewType")
            }
        }
    }
}
