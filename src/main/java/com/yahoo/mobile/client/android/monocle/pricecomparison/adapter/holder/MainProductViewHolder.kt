/*
 * Fills the price-comparison header row for the main product from a MainProduct: its title, image,
 * a min–max price range and a similar-product count. The layout is inflated from the parent in the
 * constructor, and each view is looked up once at construction, so bindTo can be called again
 * whenever the row is recycled.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MainProduct
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class MainProductViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_main_product)) {

    private val image: MNCUriImageView =
        itemView.findViewById(R.id.ymnc_srp_item_images)

    private val title: TextView =
        itemView.findViewById(R.id.ymnc_srp_item_title)

    private val priceRange: TextView =
        itemView.findViewById(R.id.ymnc_srp_item_price1)

    private val similarProductCount: TextView =
        itemView.findViewById(R.id.ymnc_srp_item_similar_product_count)

    fun bindTo(product: MainProduct) {
        title.text = product.title
        image.loadImage(product.image)
        // A null min or max price becomes an empty string before StringUtils.getPrice is called,
        // so the range string always receives two arguments.
        priceRange.text =
            string(
                R.string.ymnc_price_compare_price_range,
                StringUtils.getPrice(product.minPrice ?: ""),
                StringUtils.getPrice(product.maxPrice ?: "")
            )
        similarProductCount.text =
            string(R.string.ymnc_price_compare_product_count, product.similarProductCount)
    }
}
