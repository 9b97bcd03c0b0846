/*
 * Binds a single section header row. The title comes from a string resource when a positive
 * resource id is given, otherwise from the custom title. The "more" text is cleared on every bind.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemNewslandDiscountSectionHeaderBinding
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.SectionHeaderAdapterData

class SectionHeaderViewHolder(
    private val binding: ItemNewslandDiscountSectionHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(adapterData: SectionHeaderAdapterData) {
            // A titleStringId of 0 or less selects customTitle, while a positive id such as 5 is
            // resolved through the string() extension.
            val headerText = if (adapterData.titleStringId > 0) {
                adapterData.titleStringId.string()
            } else {
                adapterData.customTitle
            }
        binding.newslandDiscountHeader.apply {
            setHeaderText(headerText)
            // Cleared on every bind so a recycled header never keeps a previous "more" label.
            setMoreText("")
        }
    }

    companion object {
        fun create(parent: ViewGroup): SectionHeaderViewHolder {
            val binding = ItemNewslandDiscountSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SectionHeaderViewHolder(binding)
        }
    }
}
