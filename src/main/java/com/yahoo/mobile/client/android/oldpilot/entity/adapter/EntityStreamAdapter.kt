/*
 * Shows a stream of StreamAdapterItem rows in a RecyclerView, and ListAdapter diffs each submitted
 * list through EntityStreamDiffCallback. Each item's viewType becomes the row's view type, and
 * onCreateViewHolder maps it back to an item class to build a story, video or loading holder.
 * Binding passes story and video items to their holders and asks the listener for more data when a
 * row near the end is bound.
 */
package com.yahoo.mobile.client.android.oldpilot.entity.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.abu.common.viewholder.LoadingItemViewHolder
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StoryItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.VideoItemViewHolder

/**
 * The listener is handed to every story and video holder, so it gets their events as well as
 * load-more requests.
 */
class EntityStreamAdapter constructor(
    val listener: EventListener,
    private val videoStreamPlayerController: AbuVideoStreamPlayerController
) : ListAdapter<StreamAdapterItem, RecyclerView.ViewHolder>(
    EntityStreamDiffCallback()
) {

    companion object {
        const val LOADMORE_THREDSHOLD = 4
    }

    interface EventListener: StoryItemViewHolder.EventListener, VideoItemViewHolder.EventListener {
        fun onLoadMoreTriggered()
    }

    override fun getItemViewType(position: Int): Int = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        if (item is StreamAdapterItem.StoryItem || item is StreamAdapterItem.VideoItem) {
            (holder as? BaseViewHolderAction<StreamAdapterItem>)?.bind(item)
        }

        // With 20 items and a threshold of 4, binding positions 16 to 19 fires the callback, once
        // per bind.
        if (position >= itemCount - LOADMORE_THREDSHOLD) {
            listener.onLoadMoreTriggered()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The style is read when a holder is built, not when it is bound.
        val streamStyle = CommonModule.app.streamStyleManager.streamStyleState.value
        return when(StreamAdapterItem.getClazzFromViewType(viewType)) {
            StreamAdapterItem.StoryItem::class.java -> {
                StoryItemViewHolder.create(parent, listener, style = streamStyle)
            }
            StreamAdapterItem.VideoItem::class.java -> {
                VideoItemViewHolder.create(parent, listener, videoStreamPlayerController, streamStyle)
            }
            StreamAdapterItem.Loader::class.java -> {
                LoadingItemViewHolder.newInstance(parent.context, parent)
            }
            else -> throw IllegalArgumentException("Unsupported view type!: $viewType")
        }
    }
}
