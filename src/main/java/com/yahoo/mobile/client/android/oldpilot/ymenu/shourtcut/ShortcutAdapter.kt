/*
 * Drives a RecyclerView of shortcut rows of three kinds: section titles, user-defined items and
 * default items. Each item's viewType picks the holder class in onCreateViewHolder, and
 * onBindViewHolder then matches the item subtype to that holder before binding. List updates go
 * through ListAdapter's diffing with the callback below. The shared clickListener and isExpanded
 * values are read at bind time, so changing them affects rows only when they are next bound.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut

import android.annotation.SuppressLint
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.DefaultItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.ShortcutSectionTitleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.UserDefinedItemViewHolder

class ShortcutAdapter(var clickListener: YMenuPopupAdapter.ClickListener?) :
    ListAdapter<ShortcutItem, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Only user-defined rows receive this flag. The setter rebinds every row, but only when the
     * value actually changes, so setting the same value twice costs nothing.
     */
    var isExpanded = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    companion object {
        val diffCallback: DiffUtil.ItemCallback<ShortcutItem> = object : DiffUtil.ItemCallback<ShortcutItem>() {
            override fun areItemsTheSame(oldItem: ShortcutItem, newItem: ShortcutItem): Boolean {
                // Identity is the viewType alone, so any two items of the same kind count as the
                // same item and differ only through areContentsTheSame. For example, swapping two
                // DefaultItems is seen as two content changes, not as a move.
                return oldItem.viewType == newItem.viewType
            }

            override fun areContentsTheSame(oldItem: ShortcutItem, newItem: ShortcutItem): Boolean {
                // Content sameness uses ShortcutItem's equals.
                return oldItem == newItem
            }
        }
    }

    override fun getItemViewType(position: Int) = getItem(position).viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder whose class doesn't match the item's subtype is left unbound, with no error.
        when (val shortcutItem = getItem(position)) {
            is ShortcutItem.SectionItem -> if (holder is ShortcutSectionTitleViewHolder) {
                holder.bind(shortcutItem)
            }
            is ShortcutItem.UserDefinedItem -> if (holder is UserDefinedItemViewHolder) {
                holder.bind(shortcutItem, clickListener, isExpanded)
            }
            is ShortcutItem.DefaultItem -> if (holder is DefaultItemViewHolder) {
                holder.bind(shortcutItem, clickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type that maps to none of the three item classes throws DeveloperError.
        val clazz = ShortcutItem.getClazzFromViewType(viewType)
        return when (clazz) {
            ShortcutItem.SectionItem::class.java -> ShortcutSectionTitleViewHolder.create(parent)
            ShortcutItem.UserDefinedItem::class.java -> UserDefinedItemViewHolder.create(parent)
            ShortcutItem.DefaultItem::class.java -> DefaultItemViewHolder.create(parent)
            else -> throw DeveloperError("invalid view type")
        }
    }
}
