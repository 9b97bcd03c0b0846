/*
 * Puts a BizConnectSummaryView into a RecyclerView row. The view is set up and asked to load once,
 * when the holder is built, and bind only decides whether to refresh it. The summary view's data
 * callback shows or hides the title and is then passed on to the caller. The holder keeps the last
 * bound card key so that binding the same key again does nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.abu.tripledots_helper.BizConnectSummaryView
import com.yahoo.mobile.client.android.abu.tripledots_helper.BizConnectSummaryView.ClickListener
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.presentation.adapter.BCSummaryAdapterData

class BCSummaryItemViewHolder(
    itemView: View,
    parent: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    listener: ClickListener,
    private val onDataNotify: (Boolean) -> Unit,
) :
    RecyclerView.ViewHolder(itemView) {
    /**
     * Null until the first bind, and the first bind only records the key without refreshing.
     */
    private var dataKey: Long? = null

    private val titleView: TextView =
        itemView.findViewById(R.id.newsland_discount_biz_connect_summary_title)
    private val summaryView: BizConnectSummaryView =
        itemView.findViewById(R.id.newsland_discount_biz_connect_summary_view)

    init {
        summaryView.initView(
            parent = parent,
            lifecycleOwner = lifecycleOwner,
            listener = listener,
            onDataNotify = { isDataAvailable ->
                titleView.visibility = if (isDataAvailable) View.VISIBLE else View.INVISIBLE
                onDataNotify(isDataAvailable)
            }
        )

        // Runs once per holder, not on each bind; after this, new content comes only from
        // refreshView in bind.
        summaryView.load(IU_PRICE_ALIAS)
    }

    fun bind(adapterData: BCSummaryAdapterData) {
        // Refreshes only when a different card comes to a holder that was already bound: key 5
        // then key 5 does nothing, while key 5 then key 9 refreshes.
        if (dataKey != null && dataKey != adapterData.cardKey) {
            summaryView.refreshView()
        }
        dataKey = adapterData.cardKey
    }

    companion object {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            listener: ClickListener,
            onDataNotify: (Boolean) -> Unit,
        ): BCSummaryItemViewHolder {
            return BCSummaryItemViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_newsland_discount_bc_summary, parent, false),
                parent,
                lifecycleOwner,
                listener,
                onDataNotify,
            )
        }

        private const val IU_PRICE_ALIAS = "iuprice"
    }
}
