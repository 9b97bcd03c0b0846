/*
 * Binds a section header row of the price-comparison list. It shows the product's title, and the
 * product's id picks the label's tint and whether the powered-by view appears. At construction the
 * powered-by view is registered as the clickable view through the event hub.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.MNCPoweredByFeebeeView

class HeaderViewHolder (private val parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_header))
{
    private val labelView: View by lazy {
        itemView.findViewById<View>(R.id.ymnc_price_compare_header_label)
    }

    private val titleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_price_compare_header_title)
    }

    /**
     * Its lazy lookup first runs in init, where it is needed for click registration.
     */
    val poweredByView: MNCPoweredByFeebeeView by lazy {
        itemView.findViewById<MNCPoweredByFeebeeView>(R.id.ymnc_price_compare_header_powered_by)
    }

    init {
        this.eventHub(){
            setClickableViews(poweredByView)
        }
    }

    fun bindTo(product:MNCPriceCompareProduct){
        titleView.text = product.title
        // Theme colours are resolved from the parent's context on each bind.
        val context = parent.context
        val styledAttrs = context.getStyledAttrs()

        // Any other id leaves the label tint and powered-by visibility unchanged, so a reused
        // holder keeps the previous header's state.
        when(product.id)
        {
            "header_hot_products" -> {
                // The hot-products header uses the primary border colour and hides the powered-by
                // view.
                labelView.background.setTint(styledAttrs.getColor(R.attr.ymncTitleBorderPrimary))
                poweredByView.visibility = View.GONE
            }
            "header_more_products" -> {
                // The more-products header uses the secondary border colour and shows the
                // powered-by view.
                labelView.background.setTint(styledAttrs.getColor(R.attr.ymncTitleBorderSecondary))
                poweredByView.visibility = View.VISIBLE
            }
        }

    }

}
