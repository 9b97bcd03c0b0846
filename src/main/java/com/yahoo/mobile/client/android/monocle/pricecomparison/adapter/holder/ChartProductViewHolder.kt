/*
 * Binds one price-comparison product into a chart row of a RecyclerView, filling the rank badge,
 * title, image, provider, price, lowest-price tag and a sold-out mask. The constructor inflates
 * the row layout and registers the whole row as clickable through the event hub. bindTo then fills
 * the views each time a product is bound, so every field it sets is reset for reused rows. The
 * mask text comes from one of two spec factories, chosen by whether the product carries a Yahoo EC
 * product.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.model.appProperty
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.presenter.PriceCompareProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class ChartProductViewHolder (
        parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_chart_item))
{
    private val imageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_chart_item_images)}

    private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_title) }

    private val rank:TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_rank) }

    private val subtitle:TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_subtitle) }

    private val price:TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_price1) }

    private val lowestPriceTag:TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_chart_item_tag) }

    /**
     * Unlike the lazy views above, this view is looked up when the holder is built, and both rank
     * colours below are resolved once per holder from the theme.
     */
    private val soldOutMaskText: TextView = itemView.findViewById(R.id.ymnc_srp_item_mask_text)
    private val rankHighlightBgColor = itemView.context.getStyledAttrs().getColor(R.attr.ymncScoreTagHighlightBg)
    private val rankBgColor = itemView.context.getStyledAttrs().getColor(R.attr.ymncScoreTagBg)

    init {
        this.eventHub { setClickableViews(itemView) }
    }

    @SuppressLint("SetTextI18n")
    fun bindTo(product: MNCPriceCompareProduct){
        // indexOfProducts counts from zero, so the first product shows rank 1.
        val rankValue = product.indexOfProducts + 1

        titleView.text = product.title
        imageView.loadImage(product.imageUrl)

        rank.text = rankValue.toString()
        // Only index 0 gets the highlight tint, and every other row gets the normal tint, so a
        // reused row never keeps the highlight.
        rank.backgroundTintList = when(product.indexOfProducts){
            0 -> ColorStateList.valueOf(rankHighlightBgColor)
            else -> ColorStateList.valueOf(rankBgColor)
        }

        // Ranks 1 to 99 use the circle drawable, and ranks of 100 or more use the wider badge; for
        // example, index 99 gives rank 100 and the badge.
        rank.setBackgroundResource(
            when (rankValue < 100){
                true -> R.drawable.ymnc_item_circle
                false -> R.drawable.ymnc_item_badge_bg
            }
        )

        subtitle.text = product.providerName
        // A missing price is formatted as "0".
        price.text = StringUtils.getPrice(product.price ?: "0")

        lowestPriceTag.visibility = if (product.isLowestPrice) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Copied into a local so that the null check in the condition lets the compiler treat it
        // as non-null inside the factory call.
        val ecProduct = product.ecProduct
        // The EC path builds the spec from the EC product and its app property, and every other
        // product goes through the price-compare factory with the product itself.
        val presentSpec: ProductMaskPresentSpec =
            if (product.isYahooEcProduct() && ecProduct != null)
                ProductMaskPresentSpecFactory(ecProduct.appProperty).create(ecProduct)
            else PriceCompareProductMaskPresentSpecFactory().create(product)

        ProductMaskPresenter(presentSpec).bindTo(soldOutMaskText)
    }
}
