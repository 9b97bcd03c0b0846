/*
 * Feeds a RecyclerView with clip stream items of three kinds (loader, footer and clip), choosing
 * the view holder from each item's type. The list diff compares class and identity first, then
 * content. Changed items that arrive with payloads get a partial bind instead of a full one. Clip
 * holders share the given video player controller and are told when they are recycled.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland.stream

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolderAction
import com.yahoo.mobile.client.android.abu.video.playerview.AbuVideoStreamPlayerController
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.model.ClipStreamItem
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.ClipStreamContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.FooterViewHolder
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.LoadingItemViewHolder

class ClipStreamAdapter(
    private val clipStreamAdapterListener: ClipStreamAdapterListener? = null,
    private val videoStreamPlayerController: AbuVideoStreamPlayerController,
) : ListAdapter<ClipStreamItem, BaseViewHolder<ClipStreamItem>>(object :
    DiffUtil.ItemCallback<ClipStreamItem>() {
    override fun areContentsTheSame(oldItem: ClipStreamItem, newItem: ClipStreamItem) =
        oldItem.isSameContent(newItem)

    /**
     * Items of different classes never count as the same, so isSameItem is only called with two
     * items of one class.
     */
    override fun areItemsTheSame(oldItem: ClipStreamItem, newItem: ClipStreamItem) =
        oldItem::class == newItem::class && oldItem.isSameItem(newItem)
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ClipStreamItem> {
        // The view type is the enum ordinal returned by getItemViewType, so indexing values() with
        // it recovers the same Type; both sides must keep using the ordinal for this to hold.
        return when (ClipStreamItem.Type.values()[viewType]) {
            ClipStreamItem.Type.LOADER -> LoadingItemViewHolder.create(parent)
            ClipStreamItem.Type.FOOTER -> FooterViewHolder.create(parent, clipStreamAdapterListener)
            ClipStreamItem.Type.CLIP -> ClipStreamContentViewHolder.create(
                parent,
                clipStreamAdapterListener,
                videoStreamPlayerController
            )
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder<ClipStreamItem>) {
        super.onViewRecycled(holder)
        if (holder is ClipStreamContentViewHolder) {
            holder.onViewRecycled()
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ClipStreamItem>, position: Int) {
        // An empty payload list triggers a full bind
        onBindViewHolder(holder, position, mutableListOf())
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<ClipStreamItem>,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        // An empty list, as passed by the two-argument overload above, binds the whole item; any
        // payloads are handed to the holder so it updates only part of its view.
        if (payloads.isEmpty()) {
            holder.bind(getItem(position))
        } else {
            holder.partialBind(payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).type().ordinal
    }

    interface ClipStreamAdapterListener : ClipStreamContentViewHolder.Listener,
        FooterViewHolder.Listener
}
