/*
 * Shows a row offering to leave the current store and search globally. The layout is inflated at
 * construction, and the button is handed to the event hub once. bindTo then picks both texts from
 * the same condition check.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

class SellerBackGlobalViewHolder(parent: ViewGroup)
    : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_srp_seller_back_global)) {

    private val globalResult: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_seller_global_result_count)
    }
    private val backGlobalButton: MaterialButton by lazy {
        itemView.findViewById<MaterialButton>(R.id.ymnc_seller_global_search_button)
    }

    /**
     * Runs once per holder, not per bind, so a recycled holder keeps its single registration; the
     * lazy button resolves here against the already inflated itemView.
     */
    init {
        eventHub {
            setClickableViews(backGlobalButton)
        }
    }

    fun bindTo(conditionData: MNCSearchConditionData, product: MNCProduct) {
        // Example: when the search is inside a category or cluster, the message uses the
        // with-category string, formatted with product.description, and the button reads the
        // all-in-store string.
        val messageResId = if (conditionData.isInCategoryOrCluster()) {
            R.string.ymnc_store_backfill_with_category
        } else {
            R.string.ymnc_store_backfill_without_category
        }
        globalResult.text = string(messageResId, product.description)
        // Uses the same check as the message above, so the message and the button text always come
        // from the same branch.
        backGlobalButton.text = if (conditionData.isInCategoryOrCluster()) {
            string(R.string.ymnc_search_global_all_in_store)
        } else {
            string(R.string.ymnc_search_global_all)
        }
    }
}
