/*
 * Compares two snapshots of adapter data for DiffUtil, using the id each item reports. Two items
 * match only when their ids are equal and not both null. Contents always compare equal, so a
 * matched item is never reported as changed and is not rebound for a content change.
 */
package com.yahoo.mobile.client.android.apactv.tvstream

import androidx.recyclerview.widget.DiffUtil

import com.yahoo.mobile.client.android.apactv.tvstream.adapterdata.VideoStreamAdapterData

class VideoStreamDiffCallback(
        private val oldList: List<VideoStreamAdapterData>,
        private val newList: List<VideoStreamAdapterData>
) : DiffUtil.Callback() {
    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldId = getOldItemId(oldItemPosition)
        val newId = getNewItemId(newItemPosition)

        // Two null ids count as different items, so entries without ids are never paired with each
        // other.
        if (oldId == null && newId == null) {
            return false
        }
        return oldId == newId
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents are always treated as the same.
        return true
    }

    private fun getOldItemId(oldItemPosition: Int): String? {
        // getOrNull gives null for an out-of-range position, which is then treated like a missing
        // id.
        return oldList.getOrNull(oldItemPosition)?.getAdapterDataId()
    }

    private fun getNewItemId(newItemPosition: Int): String? {
        return newList.getOrNull(newItemPosition)?.getAdapterDataId()
    }
}
