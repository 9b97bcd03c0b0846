/*
 * Footer row for the discover list: it forwards its button click to an optional listener and grows
 * its bottom padding to fill the space left below it in the parent RecyclerView. Its natural
 * height is measured once at construction, and each bind schedules a padding pass against that
 * height; the bound item is not read.
 */
package com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.abu.common.viewholder.BaseViewHolder
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cozyland.discoverpage.model.CozyDiscoverItem
import com.yahoo.mobile.client.android.oldpilot.view.StreamFooter

class FooterViewHolder(view: View, private val footerEventListener: FooterEventListener? = null) :
    BaseViewHolder<CozyDiscoverItem>(view) {
    /**
     * Measured height of the footer before any extra bottom padding is applied,
     * used to work out how much padding fills the space below it in the list.
     */
    private val originalItemHeight: Int

    init {
        (itemView as? StreamFooter)?.onButtonClickListener = View.OnClickListener {
            footerEventListener?.onFooterButtonClicked()
        }
        // Get the original height of the item view
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        // Both dimensions are unspecified, so measuredHeight is the content's own height, not
        // limited by any parent.
        itemView.measure(widthSpec, widthSpec)
        originalItemHeight = itemView.measuredHeight
    }

    override fun bind(data: CozyDiscoverItem) {
        // Posted so the padding is worked out after layout, when itemView.top and the parent's
        // bottom are current.
        itemView.post { applyFooterPadding() }
    }

    private fun applyFooterPadding() {
        (itemView.parent as? RecyclerView)?.let {
            var bottomPadding = pixelOffset(R.dimen.cozyland_discover_footer_bottom_padding)
            // Example: parent bottom 2000, footer top 1500 and height 300 leave a 200 px gap,
            // which is used unless the dimen padding is larger; with no gap, the dimen padding
            // alone applies.
            if (it.bottom > itemView.top + originalItemHeight) {
                bottomPadding = (it.bottom - itemView.top - originalItemHeight)
                    .coerceAtLeast(bottomPadding)
            }
            itemView.setPadding(itemView.paddingLeft, itemView.paddingTop, itemView.paddingRight, bottomPadding)
        }
    }

    interface FooterEventListener {
        fun onFooterButtonClicked()
    }

    companion object {
        fun create(parent: ViewGroup, footerEventListener: FooterEventListener? = null): FooterViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cozyland_footer, parent, false)
            return FooterViewHolder(itemView, footerEventListener)
        }
    }
}
