/*
 * Shows menu items in a RecyclerView and picks a view holder class from each item's view type.
 * Lists go through ListAdapter diffing, keyed by view type and compared by equality. When a holder
 * is created, the view type is mapped back to an item class. Binding passes each item, the shared
 * expanded flag and the single click listener to the holder. Changing the expanded flag rebinds
 * every visible row.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.error.DeveloperError
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder.UserDefinedItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.AppDownloadModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.BCModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.BaseItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.EventModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.HeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.MoreShortcutModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.NewFeaturePanelEntryItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.SectionHeaderViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.ShortcutModuleViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder.YMenuItemClickListener

open class YMenuPopupAdapter(
    private val clickListener: ClickListener,
    private val enableEventAnimation: Boolean = true
) :
    ListAdapter<YMenuItem, RecyclerView.ViewHolder>(diffCallback) {
    /**
     * One flag shared by all rows. Assigning a different value forces a full rebind so every
     * holder redraws in the new state, while assigning the same value does nothing.
     */
    var isExpanded = false
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that are not BaseItemViewHolder are skipped instead of failing the cast.
        val viewHolder = holder as? BaseItemViewHolder<*>
        viewHolder?.let {
            val item = getItem(position)
            viewHolder.bindView(item, isExpanded, clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type whose class has no branch below reaches the else branch and throws
        // DeveloperError.
        val moduleType = YMenuItem.getClazzFromViewType(viewType)
        return when (moduleType) {
            YMenuItem.Header::class.java -> HeaderViewHolder.create(parent)
            YMenuItem.SectionHeader::class.java -> SectionHeaderViewHolder.create(parent)
            YMenuItem.EventModule::class.java -> {
                // Only event module rows receive the animation switch.
                EventModuleViewHolder.create(parent, enableEventAnimation)
            }
            YMenuItem.ShortcutModule::class.java -> ShortcutModuleViewHolder.create(parent)
            YMenuItem.MoreShortcutModule::class.java -> {
                MoreShortcutModuleViewHolder.create(parent)
            }
            YMenuItem.BCModule::class.java -> BCModuleViewHolder.create(parent)
            YMenuItem.AppDownloadModule::class.java -> AppDownloadModuleViewHolder.create(parent)
            YMenuItem.NewFeaturePanelEntryModule::class.java ->
                NewFeaturePanelEntryItemViewHolder.create(parent)
            else ->
                throw DeveloperError("invalid view type")
        }
    }

    /**
     * One object serves every holder, because it combines the item, shortcut-add and
     * new-feature-panel click callbacks.
     */
    interface ClickListener :
        YMenuItemClickListener,
        UserDefinedItemViewHolder.ShortCutAddClickListener,
        NewFeaturePanelEntryItemViewHolder.NewFeaturePanelEntryClickListener

    internal companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<YMenuItem>() {
            // Identity is the view type alone. Two items of the same type are treated as one row
            // that changed in place. An item whose type differs is removed and inserted instead. A
            // list with two items of one type can therefore be matched to either.
            override fun areItemsTheSame(
                oldItem: YMenuItem,
                newItem: YMenuItem
            ): Boolean = oldItem.viewType == newItem.viewType
            // Relies on YMenuItem equality, so any difference rebinds the row with the new item.
            override fun areContentsTheSame(
                oldItem: YMenuItem,
                newItem: YMenuItem
            ): Boolean = oldItem == newItem
        }
    }
}
