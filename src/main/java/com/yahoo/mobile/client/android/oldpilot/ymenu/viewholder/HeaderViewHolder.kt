/*
 * Binds the top row of the YMenu list: create inflates the header layout without attaching it to
 * the parent, and bind passes the header item's title to the header view.
 */
package com.yahoo.mobile.client.android.oldpilot.ymenu.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import com.yahoo.mobile.client.android.oldpilot.databinding.ItemYmenuPopupHeaderBinding
import com.yahoo.mobile.client.android.oldpilot.ymenu.YMenuPopupAdapter
import com.yahoo.mobile.client.android.oldpilot.ymenu.adapterModel.YMenuItem

/**
 * The title row at the top of the YMenu list.
 */
class HeaderViewHolder(
    private val binding: ItemYmenuPopupHeaderBinding
) : BaseItemViewHolder<YMenuItem.Header>(binding.root) {

    override fun bind(item: YMenuItem.Header, listener: YMenuPopupAdapter.ClickListener) {
        binding.ymenuPopupHeader.setHeaderText(item.title)
    }

    companion object {
        /**
         * attachToParent is false because RecyclerView attaches the row itself.
         */
        fun create(parent: ViewGroup): HeaderViewHolder = HeaderViewHolder(
            ItemYmenuPopupHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
