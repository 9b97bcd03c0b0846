/*
 * Shows the trailing "more" card of an NTK page. bind accepts any NtkItem but acts only on an
 * NtkMoreItem: bindNtkMoreItemView fills the layout, then click and touch listeners are wired on
 * the whole item view. Any other item type returns early and leaves the holder as it was.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkMoreItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.bindNtkMoreItemView

class ViewPagerNtkMoreItemViewHolder(
    itemView: View,
    private val listener: HomeTabSuperNtkViewHolder.NtkGroupPageListener? = null,
    private val innerListener: HomeTabSuperNtkViewHolder.InnerListener? = null
) : RecyclerView.ViewHolder(itemView) {

    companion object {

        fun create(
            parent: ViewGroup,
            listener: HomeTabSuperNtkViewHolder.NtkGroupPageListener? = null,
            innerListener: HomeTabSuperNtkViewHolder.InnerListener? = null
        ): ViewPagerNtkMoreItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_ntk_more_item, parent, false)
            return ViewPagerNtkMoreItemViewHolder(view, listener, innerListener)
        }
    }

    private val container: View = itemView.findViewById(R.id.ntk_more_item_container)
    private val pageCount: View = itemView.findViewById(R.id.ntk_more_item_page_label)

    fun bind(data: NtkItem) {
        // A non-NtkMoreItem returns before any view or listener is touched, so a recycled holder
        // keeps its previous content and callbacks.
        val data = (data as? NtkMoreItem) ?: return
        itemView.bindNtkMoreItemView(data)
        itemView.setOnClickListener {
            listener?.onNtkGroupPageNtkMoreItemClicked(data)
        }
        itemView.setOnTouchListener(
            NtkGroupPageTouchListener(
                innerListener
            )
        )
        // This runs after the shared bind step, so this color is the last background set on the
        // container here.
        container.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.common_pure_midnight_color))
        pageCount.isVisible = false
    }
}
