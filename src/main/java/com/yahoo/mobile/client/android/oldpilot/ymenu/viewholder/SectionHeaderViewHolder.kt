package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupSectionHeaderBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem

/**
 * The title row of one YMenu section, on the section's background colour when it has one.
 */
class SectionHeaderViewHolder(
    private val binding: ItemYmenuPopupSectionHeaderBinding
) : BaseItemViewHolder<YMenuItem.SectionHeader>(binding.root) {

    private val defaultBackground = binding.ymenuPopupSectionRoot.background?.constantState

    override fun bind(item: YMenuItem.SectionHeader, listener: YMenuPopupAdapter.ClickListener) {
        binding.ymenuPopupSectionTitle.text = item.title
        // bgColor 0 means no colour was given, so the row keeps its own background.
        if (item.bgColor != 0) {
            binding.ymenuPopupSectionRoot.setBackgroundColor(ContextCompat.getColor(itemView.context, item.bgColor))
        } else {
            binding.ymenuPopupSectionRoot.background = defaultBackground?.newDrawable(itemView.resources)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SectionHeaderViewHolder = SectionHeaderViewHolder(
            ItemYmenuPopupSectionHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
