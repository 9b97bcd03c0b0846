package com.yahoo.mobile.client.android.apactv.vodstream.adapter

import androidx.recyclerview.widget.DiffUtil

import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamAdData
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamAdapterData
import com.yahoo.mobile.client.android.apactv.vodstream.adapter.adapterdata.VodStreamVideoData

/**
 * A [DiffUtil.Callback] for the old and new [List] for VOD stream.
 *
 * @property oldList old list for comparing
 * @property newList new list for comparing
 */
class VodStreamDiffCallback(private val oldList: List<VodStreamAdapterData>, private val newList: List<VodStreamAdapterData>) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Returns `true` if two items have the same id. i.e to compare the identity of the items.
     *
     * @param oldItemPosition input position index for oldList
     * @param newItemPosition input position index for newList
     *
     * @return  if two items have the same id
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // getOrNull turns an out-of-range position into null instead of throwing.
        val oldItemId = oldList.getOrNull(oldItemPosition)?.getAdapterDataId()
        val newItemId = newList.getOrNull(newItemPosition)?.getAdapterDataId()

        // Two missing items are reported as different, so DiffUtil never pairs absent rows as one
        // item.
        return if (oldItemId == null && newItemId == null) {
            false // If both null, regard them as different
        } else {
            oldItemId == newItemId
        }
    }

    /**
     * Checks for the contents of the items.
     * Contents including: isTextExpand for [VodStreamVideoData],
     * isSummaryExpand for [VodStreamAdData]
     *
     * @param oldItemPosition input position index for oldList
     * @param newItemPosition input position index for newList
     *
     * @return if the contents are the same
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // Out-of-range positions give null here, which falls through to the final true.
        val oldItem = oldList.getOrNull(oldItemPosition)
        val newItem = newList.getOrNull(newItemPosition)

        // Only the expansion flags count as content; other field changes produce no rebind from
        // this check.
        if (oldItem is VodStreamVideoData && newItem is VodStreamVideoData) {
            // Only the text expansion state is compared
            return oldItem.streamCardViewModel.isTextExpand == newItem.streamCardViewModel.isTextExpand
        } else if (oldItem is VodStreamAdData && newItem is VodStreamAdData) {
            return oldItem.isSummaryExpand == newItem.isSummaryExpand
        }

        // Mismatched types or nulls are reported as unchanged contents.
        return true
    }
}
