/*
 * Binds one product search result into an inflated item layout by handing each part of the layout
 * to its own presenter. Construction inflates the layout and registers the item view with the
 * event hub, while subviews are looked up lazily on first use. bindTo works out shared flags once:
 * whether the restricted mask applies, and the image scale type. It then builds a present spec for
 * each part from the product and the search condition data. Each spec goes to a presenter that
 * writes it into the matching view, and bindTo can run again whenever the holder is reused.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTitlePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTitlePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

/**
 * ViewHolder for CPB-Product item.
 */
class CpProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_cpb_product)) {
    companion object {
        /**
         * Only itemView, not its child views, is registered as clickable with the hub.
         */
        private fun configureEventHub(holder: CpProductViewHolder, hub: ViewHolderEventHub) {
            hub.setClickableViews(holder.itemView)
        }
    }

    /**
     * Each view is found once on first access and then cached by lazy, so binding a reused holder
     * does not repeat findViewById.
     */
    private val imageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_item_image) }
    private val restrictedMask: View by lazy { itemView.findViewById<View>(R.id.ymnc_srp_item_restricted_mask) }
    private val topPromoImageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_item_top_img_promo) }
    private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_title) }
    private val price1: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_price1) }
    private val priceHint: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_price_hint) }
    private val price2: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_price2) }

    init {
        eventHub { configureEventHub(this@CpProductViewHolder, this) }
    }

    /* binder --------------------------------------------------------------------------- */

    fun bindTo(conditionData: MNCSearchConditionData, product: MNCProduct) {
        // Without an app property nothing is bound, and the views keep whatever an earlier bind
        // set.
        val property = product.property?.appProperty ?: return
        // Blur needs both conditions: an adult product with the mask disabled in the UI spec shows
        // an unblurred image.
        val isRestrictedMaskShown = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
        // The main image and the promo image share this scale type, so both scale alike.
        val imageScaleType = ImageView.ScaleType.FIT_CENTER
        // image
        ProductImagePresentSpec(product,
            imageScaleType,
            shouldBlurImage = isRestrictedMaskShown
        ).let {
            ProductImagePresenter(it).bindTo(imageView)
        }
        // R18 mask
        ProductRestrictedMaskPresentSpecFactory().create(product, conditionData.uiSpec.isRestrictedMaskEnabled).let {
            ProductRestrictedMaskPresenter(it).bindTo(restrictedMask)
        }
        // image promo
        ProductTopPromoImagePresentSpecFactory(property,
            imageScaleType,
            shouldBlurImage = isRestrictedMaskShown
        ).create(product).let {
            ProductTopPromoImagePresenter(it).bindTo(topPromoImageView)
        }
        // title
        ProductTitlePresentSpecFactory().create(product).let {
            ProductTitlePresenter(it).bindTo(titleView)
        }
        // price
        ProductPricePresentSpecFactory(property).create(product).let {
            // The two price views are passed before the hint view, which differs from the order of
            // their fields.
            ProductPricePresenter(it).bindTo(price1, price2, priceHint)
        }
    }
}
