/*
 * Binds one product into a card row: the main image, the top promo image, the title and two price
 * lines with a hint, each filled by building a spec and handing it to a matching presenter. bindTo
 * first reads the product's app property and the restricted-content mask setting. If the product
 * has no app property, it returns and leaves every view untouched. Otherwise both image presenters
 * get the same blur flag, and the promo and price specs are built from that app property.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTitlePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTitlePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class FeaturedProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_cpb_product)) {

    /**
     * These lookups run on first access, normally the first bindTo, and each result is cached for
     * the life of this holder and its reused item view.
     */
    private val imageView: MNCUriImageView by lazy { itemView.findViewById(R.id.ymnc_srp_item_image) }
    private val topPromoImageView: MNCUriImageView by lazy { itemView.findViewById(R.id.ymnc_srp_item_top_img_promo) }
    private val titleView: TextView by lazy { itemView.findViewById(R.id.ymnc_srp_item_title) }
    private val price1: TextView by lazy { itemView.findViewById(R.id.ymnc_srp_item_price1) }
    private val priceHint: TextView by lazy { itemView.findViewById(R.id.ymnc_srp_item_price_hint) }
    private val price2: TextView by lazy { itemView.findViewById(R.id.ymnc_srp_item_price2) }

    init {
        // Registers the whole item view, not its child views, as the clickable view with the
        // listing's event hub, so the card reacts as one tap target.
        eventHub {
            setClickableViews(this@FeaturedProductViewHolder.itemView)
        }
    }

    fun bindTo(conditionData: MNCSearchConditionData, product: MNCProduct) {
        // A product without an app property is skipped entirely, because the promo and price
        // factories below need it.
        val appProperty = product.property?.appProperty ?: return
        // Blurring needs both conditions: an adult product with the mask disabled, or a non-adult
        // product with it enabled, is shown unblurred.
        val shouldBlockRestrictedContent = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
        ProductImagePresentSpec(
            product,
            ImageView.ScaleType.FIT_CENTER,
            shouldBlurImage = shouldBlockRestrictedContent
        ).let(::ProductImagePresenter).bindTo(imageView)
        // The promo image reuses the same blur flag as the main image, so both images of a
        // restricted product are blurred together.
        ProductTopPromoImagePresentSpecFactory(
            appProperty,
            ImageView.ScaleType.FIT_CENTER,
            shouldBlurImage = shouldBlockRestrictedContent
        ).create(product).let(::ProductTopPromoImagePresenter).bindTo(topPromoImageView)
        ProductTitlePresentSpecFactory().create(product).let(::ProductTitlePresenter).bindTo(titleView)
        // The price presenter fills three views in the order price1, price2, priceHint; swapping
        // the arguments would put text in the wrong slots.
        ProductPricePresentSpecFactory(appProperty).create(product)
            .let(::ProductPricePresenter).bindTo(price1, price2, priceHint)
    }
}
