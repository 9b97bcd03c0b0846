/*
 * Adapter with at most one row, an ABUListHeader showing HeaderData's text and an optional "more"
 * link whose click runs onClick. showHeader inserts or removes that row, and showMore changes the
 * link's visibility while the row is present.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.ui.header

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.common.view.ABUListHeader
import com.yahoo.mobile.client.android.abu.monocle_helper.R

class HeaderAdapter(private val onClick: () -> Unit, private var headerData: HeaderData, private var showHeader: Boolean = true) : RecyclerView.Adapter<HeaderAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The inflated layout's root view must be an ABUListHeader, or this cast throws.
         */
        private val header = itemView as ABUListHeader

        private var onClick: (() -> Unit)? = null

        init {
            // The listener is set once per holder and reads the onClick field, so each bind only
            // has to replace the callback.
            header.onMoreClickedListener = View.OnClickListener { onClick?.invoke() }
        }

        fun bind(data: HeaderData, onClick: () -> Unit) {
            header.setHeaderText(data.headerText)
            header.showMoreText(data.showMore)
            this.onClick = onClick
        }
    }

    /**
     * viewType carries the layout id returned by getItemViewType, so it is inflated directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        LayoutInflater.from(parent.context).inflate(viewType, parent, false)
    )

    override fun getItemCount() = if (showHeader) 1 else 0

    override fun getItemViewType(position: Int) = R.layout.monocle_helper_item_price_compare_header

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(headerData, onClick)
    }

    fun showHeader(show: Boolean) {
        // Notifying only on a real change keeps RecyclerView from being told to insert a row that
        // exists or remove one that doesn't.
        if (showHeader != show) {
            showHeader = show
            if (show) {
                notifyItemInserted(0)
            } else {
                notifyItemRemoved(0)
            }
        }
    }

    fun showMore(show: Boolean) {
        // When the header is hidden, the call leaves headerData unchanged. Otherwise the row at
        // position 0 is rebound with a copy of headerData.
        if (itemCount > 0) {
            headerData = headerData.copy(showMore = show)
            notifyItemChanged(0)
        }
    }

    data class HeaderData(
        val headerText: String,
        val showMore: Boolean,
    )
}
