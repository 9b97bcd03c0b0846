/*
 * Binds one price-comparison partner listing into a RecyclerView row and can anchor a feature hint
 * to that row. bindTo first fills the image, provider name and background. It then uses the Yahoo
 * EC product, when one is attached, to fill title, price, tags, top promo image and sold-out mask
 * through spec factories and presenters. Otherwise it falls back to the partner's own title and
 * price. The tags visibility that this branch leaves behind decides whether the promo title line
 * gets text. Views are looked up once in the constructor, and since holders are reused, bindTo
 * writes the visibility of the campaign tag, tags and promo title on every call.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.FeatureHint
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductSubTitlePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.TagSpecFactory
import com.yahoo.mobile.client.android.monocle.featurecue.DefaultFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintManager
import com.yahoo.mobile.client.android.monocle.featurecue.MNCFeatureHintType
import com.yahoo.mobile.client.android.monocle.featurecue.PriceCompareChallengeFeatureHintConfiguration
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.appProperty
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.presenter.PriceCompareProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.util.getActivity
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

@StabilityInferred(parameters = 0)
class MNCPartnerItemViewHolder(view: View): RecyclerView.ViewHolder(view) {
    val container: ConstraintLayout = itemView.findViewById(R.id.ymnc_srp_item_container)
    val image: MNCUriImageView = itemView.findViewById(R.id.ymnc_srp_item_images)
    val subtitle: TextView = itemView.findViewById(R.id.ymnc_srp_item_subtitle)
    val title: TextView = itemView.findViewById(R.id.ymnc_srp_item_title)
    val price: TextView = itemView.findViewById(R.id.ymnc_srp_item_price1)
    /**
     * Looked up from the constructor's view, which is the same object as itemView; it is also
     * registered as clickable in init.
     */
    val similarProductCount: TextView = view.findViewById(R.id.ymnc_srp_item_similar_product_count)
    private val campaignTag: TextView = view.findViewById(R.id.ymnc_srp_item_top_img_tag)
    private val tags: FlexboxLayout = view.findViewById(R.id.ymnc_srp_item_tags)
    private val promoTitle: TextView = view.findViewById(R.id.ymnc_srp_item_promo_title)
    private val topPromoImg: MNCUriImageView = view.findViewById(R.id.ymnc_srp_item_top_img_promo)
    private val soldOutMaskText: TextView = view.findViewById(R.id.ymnc_srp_item_mask_text)

    /**
     * Theme colors are resolved once per holder; bindTo picks adColor for Campaign rows and
     * bgColor for all other types.
     */
    private val bgColor: Int = view.context.getStyledAttrs().getColor(R.attr.ymncBackgroundLevel2)
    private val adColor: Int = view.context.getStyledAttrs().getColor(R.attr.ymncAdBackground)

    init {
        // Runs once per holder, so click registration is not repeated on each bind.
        eventHub { setClickableViews(itemView, similarProductCount) }
    }

    /**
     * Overload for partner products; the MNCProduct overload below handles EC products, and both
     * bind to the same mask text view.
     */
    private fun setSoldOutMaskText(product: MNCPriceCompareProduct) {
        val spec = PriceCompareProductMaskPresentSpecFactory().create(product)
        ProductMaskPresenter(spec).bindTo(soldOutMaskText)
    }

    private fun setSoldOutMaskText(product: MNCProduct) {
        val spec = ProductMaskPresentSpecFactory(product.appProperty).create(product)
        ProductMaskPresenter(spec).bindTo(soldOutMaskText)
    }

    private fun getSubtitle(product: MNCProduct): String? {
        val appProperty = product.appProperty

        // Built with a fresh MNCSearchConditionData, and only the subtitle string of the spec is
        // kept; it is the last fallback for the promo title in bindTo.
        val spec = ProductSubTitlePresentSpecFactory(appProperty).create(MNCSearchConditionData(), product)
        return spec.subtitle
    }

    private fun setPrice(product: MNCProduct) {
        val spec = ProductPricePresentSpecFactory(product.appProperty).create(product)
        ProductPricePresenter(spec).bindTo(price)
    }

    private fun setTags(product: MNCProduct) {
        val appProperty = product.appProperty
        val tagSpecFactory = TagSpecFactory(MonocleTagFamily(itemView.context))
        val productTagSpecFactory = ProductTagSpecFactory(tagSpecFactory, true)
        val tagSpecs = productTagSpecFactory.create(appProperty, product)
        val tagViewPresenterList = tagSpecs.map { ProductTagPresenter(it) }
        // With no tags the flexbox is only hidden, so Tag views from an earlier bind stay attached
        // but unseen.
        if (tagViewPresenterList.isEmpty()) {
            tags.isVisible = false
        } else {
            // Clears Tag views left from a previous row before adding the new ones.
            tags.removeAllViews()
            tagViewPresenterList.forEach { presenter ->
                val tag = Tag(tags.context).also { presenter.bindTo(it) }
                tags.addView(tag)
            }
            // 展示tags時就不用顯示promoTitle
            tags.isVisible = true
            // bindTo later sees tags visible and leaves the promo title empty, so hiding it here
            // agrees with that result.
            promoTitle.isVisible = false
        }
    }

    private fun setTopPromoImage(product: MNCProduct) {
        val productTopPromoImgSpecFactory = ProductTopPromoImagePresentSpecFactory(product.appProperty, ImageView.ScaleType.FIT_CENTER)
        val topPromoImg = productTopPromoImgSpecFactory.create(product)
        ProductTopPromoImagePresenter(topPromoImg).bindTo(this.topPromoImg)
    }

    fun bindTo(product: MNCPriceCompareProduct) {
        image.loadImage(product.imageUrl)
        subtitle.text = product.providerName
        // Campaign rows get the ad background and campaign tag, and the count label goes invisible
        // but keeps its space; other types show the count only when it is positive.
        when (product.type) {
            MNCPriceCompareProduct.Type.Campaign -> {
                container.setBackgroundColor(adColor)
                campaignTag.isVisible = true
                similarProductCount.isInvisible = true
            }
            else -> {
                container.setBackgroundColor(bgColor)
                campaignTag.isVisible = false
                setSimilarProductCount(product)
            }
        }

        val ecProduct = product.ecProduct
        // Both checks are needed: the !! on the next line relies on ecProduct being non-null here.
        val isEligibleForEcProduct = product.isYahooEcProduct() && ecProduct != null
        if (isEligibleForEcProduct) {
            title.text = ecProduct!!.title
            setPrice(ecProduct)
            setTags(ecProduct)
            setTopPromoImage(ecProduct)
            setSoldOutMaskText(ecProduct)
        } else {
            title.text = product.title
            // A null price sets the text to null, which clears a price left from the previous row.
            price.text = product.price?.let { StringUtils.getPrice(it) }
            // 非EC商品不顯示tags
            tags.isVisible = false
            topPromoImg.isVisible = false
            setSoldOutMaskText(product)
        }
        // 把subtitle顯示在promo位置
        val isShowingTags = tags.isVisible
        var promoTitleValue: CharSequence? = null

        // Fallback order is promoTitle, then providerPromoTitle, with empty strings skipped, then
        // the EC subtitle. For example, promoTitle "" and providerPromoTitle "Sale" gives "Sale".
        // The subtitle is tried whenever ecProduct is non-null, even for a product that is not a
        // Yahoo EC product.
        if (!isShowingTags) {
            promoTitleValue = product.promoTitle?.takeUnless { it.isEmpty() } ?:
                    product.providerPromoTitle?.takeUnless { it.isEmpty() } ?:
                    ecProduct?.let { getSubtitle(it) }
        }

        promoTitle.apply {
            if (promoTitleValue != null) {
                text = promoTitleValue
                isVisible = true
            } else {
                // isGone removes the line from layout, unlike the invisible count label, which
                // keeps its space.
                isGone = true
            }
        }
    }

    fun setSimilarProductCount(product: MNCPriceCompareProduct) {
        val similarProductCount: Int = product.similarProductCount
        // A count of 0 or less hides the label. The old text is not cleared but stays hidden. A
        // count of 3 is formatted into the product-count string resource.
        val showTextView = similarProductCount > 0
        if (showTextView) {
            this@MNCPartnerItemViewHolder.similarProductCount.text =
                R.string.ymnc_price_compare_product_count.string(similarProductCount)
        }
        this@MNCPartnerItemViewHolder.similarProductCount.isInvisible = !showTextView
    }

    fun showFeatureHint(type: MNCFeatureHintType) {
        when (type) {
            MNCFeatureHintType.PriceCompareChallenge -> {
                // If the row has not been laid out or has a layout pending, showing is deferred to
                // doOnLayout so the hint anchors to the row's measured position.
                if (!itemView.isLaidOut || itemView.isLayoutRequested) {
                    itemView.doOnLayout { target ->
                        target.getActivity()?.window?.let {
                            MNCFeatureHintManager.show(
                                anchor = target,
                                window = it,
                                config = DefaultFeatureHintConfiguration(
                                    context = target.context,
                                    customConfigs = listOf(PriceCompareChallengeFeatureHintConfiguration()),
                                    listener = object: FeatureHint.FeatureHintClickListener {
                                        // Tapping the hint asks the manager to remove the hint of
                                        // this type; removal callbacks are ignored.
                                        override fun onFeatureHintClick(featureHint: FeatureHint) {
                                            MNCFeatureHintManager.remove(type)
                                        }
                                        override fun onFeatureHintRemoved(featureHint: FeatureHint) {}
                                    },
                                ),
                                type = type,
                            )
                        }
                    }
                } else {
                    // Row is already laid out, so the same hint is shown immediately with itemView
                    // as anchor.
                    itemView.getActivity()?.window?.let {
                        MNCFeatureHintManager.show(
                            anchor = itemView,
                            window = it,
                            config = DefaultFeatureHintConfiguration(
                                context = itemView.context,
                                customConfigs = listOf(PriceCompareChallengeFeatureHintConfiguration()),
                                listener = object: FeatureHint.FeatureHintClickListener {
                                    override fun onFeatureHintClick(featureHint: FeatureHint) {
                                        MNCFeatureHintManager.remove(type)
                                    }
                                    override fun onFeatureHintRemoved(featureHint: FeatureHint) {}
                                },
                            ),
                            type = type,
                        )
                    }
                }
            }
            else -> {}
        }
    }
}
