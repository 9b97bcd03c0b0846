/*
 * Binds one hot product into a price-comparison list row inflated from a fixed layout. Child views
 * are looked up once and reused across binds of a recycled holder, while each bindTo call hands
 * the product to separate presenters for image, restricted mask, price, tags and top promo image.
 * The product property is turned into an app property once per bind, and that same value drives
 * the price, tag and promo presenters, so all three read the product under the same property.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.widget.ImageView.ScaleType
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.TagSpecFactory
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty.Auction
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty.Sas
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty.Shopping
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class HotProductViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_price_compare_hot_product)) {

    /**
     * Each child view is found by id only on first access and cached after that, so rebinding a
     * recycled holder does not search the view tree again.
     */
    private val imageView: MNCUriImageView by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_image)
    }

    private val restrictedMask: View by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_restricted_mask)
    }

    private val titleView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_title)
    }

    private val subtitleView: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_subtitle)
    }

    private val price: TextView by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_price1)
    }

    private val tags: FlexboxLayout by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_tags)
    }

    private val topPromoImg: MNCUriImageView by lazy {
        itemView.findViewById(R.id.ymnc_srp_item_top_img_promo)
    }

    init {
        // Runs once per holder, not per bind, registering the whole row as its clickable view with
        // the listing event hub.
        eventHub { setClickableViews(itemView) }
    }

    /**
     * Called for every bind, including rebinds of a recycled holder, so each view it touches is
     * overwritten or cleared rather than added to.
     */
    fun bindTo(conditionData: MNCPartnerSearchConditionData, product: MNCProduct) {
        // Blurring needs both conditions: an adult product with the restricted mask disabled in
        // the UI spec is shown unblurred.
        ProductImagePresenter(
            ProductImagePresentSpec(
                product = product,
                scaleType = ScaleType.CENTER_CROP,
                shouldBlurImage = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled,
            ),
        ).bindTo(imageView)

        ProductRestrictedMaskPresenter(
            ProductRestrictedMaskPresentSpecFactory().create(
                product,
                conditionData.uiSpec.isRestrictedMaskEnabled,
            ),
        ).bindTo(restrictedMask)

        titleView.text = product.title
        // A product with no property gets null text here, which clears any subtitle left from a
        // previous bind.
        subtitleView.text = product.property?.toProviderName()

        // Shopping and Sas products share the Sas app property; unknown or missing ones fall back to Yahoo
        val productProperty =
            when (product.property) {
                Shopping,
                Sas,
                -> MNCAppProperty.Sas

                Auction -> MNCAppProperty.Auction
                else -> MNCAppProperty.Yahoo
            }
        ProductPricePresenter(
            ProductPricePresentSpecFactory(productProperty).create(product),
        ).bindTo(price, null, null)

        val ctx = itemView.context
        val theme = MonocleTagFamily(ctx)
        val specFactory = TagSpecFactory(theme)
        val productTagSpecFactory = ProductTagSpecFactory(specFactory, true)

        productTagSpecFactory.create(productProperty, product).map {
            ProductTagPresenter(it)
        }.also {
            // Clearing first keeps tags from piling up across rebinds; an empty spec list leaves
            // the container empty.
            tags.removeAllViews()
            for (presenter in it) {
                // A fresh Tag view is created for each presenter on every bind, in the order the
                // factory returned the specs.
                val tag = Tag(tags.context)
                presenter.bindTo(tag)
                tags.addView(tag)
            }
        }

        // The promo image uses FIT_CENTER, unlike the main image's CENTER_CROP, so it is scaled to
        // fit inside its view without being cropped.
        ProductTopPromoImagePresenter(
            ProductTopPromoImagePresentSpecFactory(
                productProperty,
                ScaleType.FIT_CENTER,
            ).create(product),
        ).bindTo(topPromoImg)
    }
}
