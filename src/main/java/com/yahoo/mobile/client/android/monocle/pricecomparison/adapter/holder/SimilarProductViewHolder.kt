/*
 * Fills a price comparison product row with its image, provider name, title, formatted price,
 * lowest-price tag and stock mask text. The whole row is registered as clickable through eventHub.
 * The mask spec comes from the product's ecProduct when it is a Yahoo ec product, and from
 * PriceCompareProductMaskPresentSpecFactory otherwise. Rows are recycled, so every bind sets each
 * view again, including the tag's visibility in both directions.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.model.appProperty
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.presenter.PriceCompareProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class SimilarProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_product_list)) {
    private val image: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_images)
    private val subtitle: TextView = itemView.findViewById(R.id.ymnc_srp_item_subtitle)
    private val title: TextView = itemView.findViewById(R.id.ymnc_srp_item_title)
    private val price: TextView = itemView.findViewById(R.id.ymnc_srp_item_price1)
    private val lowestPriceTagViewStub: ViewStub = itemView.findViewById(R.id.ymnc_srp_item_lowest_price_tag_stub)

    // The stub is inflated up front and kept hidden until a product is the lowest price
    private var lowestPriceTag: View = lowestPriceTagViewStub.inflate().apply {
        visibility = View.GONE
    }
    private val soldOutMaskText: TextView = itemView.findViewById(R.id.ymnc_srp_item_mask_text)

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(product: MNCPriceCompareProduct) {
        image.loadImage(product.imageUrl)
        subtitle.text = product.providerName
        title.text = product.title
        // A null price leaves the text null, so a reused row does not keep the previous product's
        // price.
        price.text = product.price?.let { StringUtils.getPrice(it) }

        // Visibility is set in both directions on every bind, because a recycled row may still
        // show the tag from an earlier lowest-price product.
        lowestPriceTag.visibility = if (product.isLowestPrice) View.VISIBLE else View.GONE

        // The ecProduct path runs only when ecProduct is non-null and isYahooEcProduct() is true.
        // If either check fails, the spec is built from the product's stock state instead.
        val productMaskPresentSpec = (product.ecProduct?.takeIf { product.isYahooEcProduct() }?.let { ecProduct ->
            ProductMaskPresentSpecFactory(ecProduct.appProperty).create(ecProduct)
        } ?: run {
            PriceCompareProductMaskPresentSpecFactory().create(product)
        })
        // The chosen spec is applied to the mask text view through a new presenter on each bind.
        ProductMaskPresenter(productMaskPresentSpec).bindTo(soldOutMaskText)
    }
}
