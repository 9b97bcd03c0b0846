/*
 * Tells DiffUtil how the MyTab item list changed. Items match by view type alone, and their
 * contents match only when the items are equal and the new one is not flagged dirty.
 */
package com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.DiffUtil
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAdapterItem
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabDirtyItem

@StabilityInferred(parameters = 0)
internal class MyTabDiffCallback(
    private val oldList: List<MyTabAdapterItem>,
    private val newList: List<MyTabAdapterItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Because matching uses the view type alone, any two items of one type, such as two basic
        // entry lists, count as the same row.
        return oldList[oldItemPosition].getViewType() == newList[newItemPosition].getViewType()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // A dirty new item reports changed even when it equals the old one, so equal items with
        // isDirty true return false and the row is rebound.
        return oldItem == newItem && !(newItem is MyTabDirtyItem && newItem.isDirty)
    }
}
