/*
 * Shows a ShortcutItem.SectionItem header: a section title plus an indicator that hideIndicator
 * can hide. The title's start padding depends on whether the indicator is shown. setupEditMode
 * does no extra edit-mode work and simply binds the item. As in the other holders, an item equal
 * to the last one bound is skipped.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.shourtcut.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.dpInt
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupSectionHeaderShortcutBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.ShortcutItem
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.SettingInnerContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingContainerViewHolder

/**
 * view holder of Shourtcut Section Title UI
 */
class ShortcutSectionTitleViewHolder(
    private val binding: ItemYmenuPopupSectionHeaderShortcutBinding
) : RecyclerView.ViewHolder(binding.root) , SettingInnerContentViewHolder<ShortcutItem.SectionItem> {

    companion object {
        fun create(parent: ViewGroup): ShortcutSectionTitleViewHolder {
            // create view holder
            return ShortcutSectionTitleViewHolder(
                ItemYmenuPopupSectionHeaderShortcutBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    /**
     * Last header bound; it starts null, so the first bind always applies.
     */
    private var dataItem: ShortcutItem.SectionItem? = null

    override fun setupEditMode(
        item: ShortcutItem.SectionItem,
        delegate: YMenuSettingContainerViewHolder.SettingDelegate?,
        isDisableList: Boolean
    ) {
        bind(item)
    }

    fun bind(item: ShortcutItem.SectionItem) {
        if (item == dataItem) {
            return
        }
        dataItem = item

        // The indicator visibility and the padding below both come from hideIndicator, so they
        // always change together.
        binding.ymenuPopupSectionIndicator.isVisible = !item.hideIndicator

        // Start padding is 12dp with the indicator hidden and 28dp with it shown (example:
        // hideIndicator false gives 28dp start and 12dp end); top and bottom padding are zero.
        binding.ymenuPopupSectionTitle.setPadding(if (item.hideIndicator) {
            12.dpInt
        } else {
            28.dpInt
        }, 0, 12.dpInt, 0)

        binding.ymenuPopupSectionTitle.text = item.title
    }

}
