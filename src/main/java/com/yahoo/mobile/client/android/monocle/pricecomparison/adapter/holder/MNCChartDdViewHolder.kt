/*
 * Fills one chart row for a price-comparison product with its title, image and up to three
 * provider name/price lines. The three title views and three price views are paired by index, so
 * the first provider fills the top line, and so on. init marks the whole row as clickable through
 * the event hub.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

@StabilityInferred(parameters = 0)
class MNCChartDdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val chartTitleView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_chart_title) }
    private val imageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_chart_product_image) }
    /**
     * Looked up eagerly in the constructor, unlike the lazy views above; titleViews[i] and
     * priceViews[i] form line i.
     */
    private val titleViews = listOf(
            itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_title_1),
            itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_title_2),
            itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_title_3)
    )
    private val priceViews = listOf(
            itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_price_1),
            itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_price_2),
            itemView.findViewById<TextView>(R.id.ymnc_srp_chart_item_price_3)
    )

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(product: MNCPriceCompareProduct) {
        chartTitleView.text = product.title
        imageView.loadImage(product.imageUrl)

        titleViews.forEach { it.text = "" }
        priceViews.forEach { it.text = "" }
        // only the first three providers fit the chart rows
        product.providers?.take(3)?.forEachIndexed { index, provider ->
            titleViews[index].text = provider.name
            // take(3) keeps the index at 0..2, within the three-view lists even with five
            // providers; a null providers list fills no lines.
            priceViews[index].text = StringUtils.getPrice(provider.price)
        }
    }
}
