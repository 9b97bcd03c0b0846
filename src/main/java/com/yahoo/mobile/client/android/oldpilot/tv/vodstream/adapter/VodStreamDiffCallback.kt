/*
 * Tells the differ when two stream entries are the same row and when that row must be rebound.
 * Identity needs the same concrete class and the same adapterDataId, so a video and an ad that
 * share an id count as different rows.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter

import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamAdapterData
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.adapter.adapterdata.VodStreamVideoData

/**
 * DiffUtil to calculate DiffResult for VodStream adapterList.
 */
class VodStreamDiffCallback : DiffUtil.ItemCallback<VodStreamAdapterData>() {

    override fun areItemsTheSame(
        oldItem: VodStreamAdapterData,
        newItem: VodStreamAdapterData
    ): Boolean {
        return oldItem::class.java == newItem::class.java
                && oldItem.adapterDataId == newItem.adapterDataId
    }

    override fun areContentsTheSame(
        oldItem: VodStreamAdapterData,
        newItem: VodStreamAdapterData
    ): Boolean {
        return if (oldItem is VodStreamVideoData && newItem is VodStreamVideoData) {
            // Only the text-expand state counts, so other video field changes, and any non-video
            // item, cause no rebind.
            oldItem.streamCardViewModel.isTextExpand == newItem.streamCardViewModel.isTextExpand
        } else {
            true
        }
    }
}
