/*
 * Renders a section header row in a RecyclerView-backed shortcut settings list. `create` inflates
 * the header binding. `setupEditMode`, required by the settings view holder interface, hands the
 * item to `bind`. `bind` keeps the last bound item in `dataItem` so that rebinding an equal item
 * does nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupSectionHeaderBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.SettingInnerContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingContainerViewHolder

class SectionTitleViewHolder(
    private val binding: ItemYmenuPopupSectionHeaderBinding
) : RecyclerView.ViewHolder(binding.root), SettingInnerContentViewHolder<ShortcutItem.SectionItem> {
    companion object {
        /**
         * The layout is inflated with attachToRoot false, because the RecyclerView attaches item
         * views itself.
         */
        fun create(parent: ViewGroup) = SectionTitleViewHolder(
            ItemYmenuPopupSectionHeaderBinding.inflate(

                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    /**
     * Null until the first bind, so the first call to `bind` always updates the views.
     */
    private var dataItem: ShortcutItem.SectionItem? = null

    override fun setupEditMode(
        item: ShortcutItem.SectionItem,
        delegate: YMenuSettingContainerViewHolder.SettingDelegate?,
        isDisableList: Boolean
    ) {
        // Edit mode draws the header the same way as normal binding.
        bind(item)
    }

    fun bind(item: ShortcutItem.SectionItem) {
        // Compared with ==, so an item equal to the one already shown skips all view updates.
        if (item == dataItem) {
            return
        }
        dataItem = item
        binding.ymenuPopupSectionIndicator.visibility = if (item.hideIndicator) View.GONE else View.VISIBLE
        binding.ymenuPopupSectionTitle.run {

            // With the indicator hidden the start padding is 12dp, matching the 12dp end padding.
            // With it visible the start padding is 28dp.
            setPadding(if (item.hideIndicator) 12.dpInt else 28.dpInt, 0, 12.dpInt, 0)
        }
        binding.ymenuPopupSectionTitle.text = item.title
    }
}
