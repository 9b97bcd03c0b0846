/*
 * Builds the full present spec for one product cell by asking a set of per-part factories for
 * their specs and bundling the results into one MNCProductPresentSpec. The constructor fixes an
 * app property and an item style, and every sub-factory built here shares them. The style's show
 * flags decide which optional parts are built at all. Each create call takes search condition
 * data, a product and an optional decorator, and passes them to the sub-factories that need them.
 * Sub-factories are lazy, so each one is built the first time a create call needs it and then
 * reused for later products.
 */
package com.yahoo.mobile.client.android.monocle.compose.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCProductPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductBidCountPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductBottomActionPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductBottomInfoPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCrossPropertySourcePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductEventTagPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductLikeButtonPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductLikeCountPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductLocationPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPlayButtonPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRatingPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRatingsAndSalesPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductSourceButtonPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductSubTitlePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTimeLeftPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTitlePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopTagPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCItemStyle
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * One instance serves many products under the same property and style. Values such as the image
 * scale type and display mode are captured when a sub-factory is first built, while the show flags
 * are read again on every create call.
 */
class ProductPresentSpecFactory(
    private val property: MNCAppProperty,
    private val itemStyle: MNCItemStyle
) {
    /**
     * Kotlin's default lazy is synchronized, so concurrent first use builds each sub-factory once.
     * The image, title, both mask, price, bottom action and bottom info factories are built on the
     * first create call, because create calls them unconditionally.
     */
    private val imageSpecFactory: ProductImagePresentSpecFactory by lazy {
        ProductImagePresentSpecFactory(property, itemStyle.imageScaleType)
    }
    private val titleSpecFactory: ProductTitlePresentSpecFactory by lazy {
        ProductTitlePresentSpecFactory()
    }
    private val restrictedMaskFactory:
        ProductRestrictedMaskPresentSpecFactory by lazy {
        ProductRestrictedMaskPresentSpecFactory()
    }
    private val maskSpecFactory: ProductMaskPresentSpecFactory by lazy {
        ProductMaskPresentSpecFactory(property)
    }
    private val priceSpecFactory: ProductPricePresentSpecFactory by lazy {
        ProductPricePresentSpecFactory(property)
    }
    private val crossPropertySourceSpecFactory: ProductCrossPropertySourcePresentSpecFactory by lazy {
        ProductCrossPropertySourcePresentSpecFactory(property)
    }
    private val bottomActionSpecFactory: ProductBottomActionPresentSpecFactory by lazy {
        // Unlike the other sub-factories, this one receives the whole item style rather than a
        // single value from it.
        ProductBottomActionPresentSpecFactory(property, itemStyle)
    }
    private val bottomInfoSpecFactory: ProductBottomInfoPresentSpecFactory by lazy {
        ProductBottomInfoPresentSpecFactory(property)
    }
    private val subTitleSpecFactory: ProductSubTitlePresentSpecFactory by lazy {
        // Built only when a create call finds showSubTitle set, and the display mode is read once
        // at that point.
        ProductSubTitlePresentSpecFactory(property, itemStyle.displayMode)
    }
    private val likeButtonSpecFactory: ProductLikeButtonPresentSpecFactory by lazy {
        ProductLikeButtonPresentSpecFactory(property)
    }

    private val likeCountSpecFactory: ProductLikeCountPresentSpecFactory by lazy {
        ProductLikeCountPresentSpecFactory(property)
    }

    private val topTagSpecFactory: ProductTopTagPresentSpecFactory by lazy {
        ProductTopTagPresentSpecFactory(property)
    }

    private val topPromoImageSpecFactory: ProductTopPromoImagePresentSpecFactory by lazy {
        ProductTopPromoImagePresentSpecFactory(property, itemStyle.imageScaleType)
    }

    private val eventTagSpecFactory: ProductEventTagPresentSpecFactory by lazy {
        ProductEventTagPresentSpecFactory(property)
    }

    private val playButtonSpecFactory: ProductPlayButtonPresentSpecFactory by lazy {
        ProductPlayButtonPresentSpecFactory(property)
    }

    private val sourceButtonSpecFactory: ProductSourceButtonPresentSpecFactory by lazy {
        ProductSourceButtonPresentSpecFactory(property)
    }

    private val locationSpecFactory: ProductLocationPresentSpecFactory by lazy {
        ProductLocationPresentSpecFactory(property)
    }

    private val ratingSpecFactory: ProductRatingPresentSpecFactory by lazy {
        ProductRatingPresentSpecFactory(property)
    }

    private val bidCountSpecFactory: ProductBidCountPresentSpecFactory by lazy {
        ProductBidCountPresentSpecFactory(property)
    }

    private val timeLeftSpecFactory: ProductTimeLeftPresentSpecFactory by lazy {
        ProductTimeLeftPresentSpecFactory(property)
    }

    private val ratingsAndSalesSpecFactory: ProductRatingsAndSalesPresentSpecFactory by lazy {
        ProductRatingsAndSalesPresentSpecFactory(property)
    }

    /**
     * Unconditional parts are computed first. Each optional part is then built only if its style
     * flag allows it, and is otherwise left null. No sub-factory result is fed into another, so
     * each spec depends only on the shared inputs and the order of these calls does not change the
     * outcome.
     */
    fun create(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        itemDecorator: IMNCSearchItemDecorator?
    ): MNCProductPresentSpec {
        // Only the image and bottom action factories receive the decorator itself; elsewhere it is
        // only checked for a bottom-right view factory.
        val imageSpec = imageSpecFactory.create(conditionData, product, itemDecorator)
        val titleSpec = titleSpecFactory.create(product)
        // Whether the restricted mask is enabled comes from the search condition's UI spec, not
        // from the item style, so it can differ from one search to the next while the same factory
        // instance is reused.
        val restrictedMaskSpec =
            restrictedMaskFactory.create(product, conditionData.uiSpec.isRestrictedMaskEnabled)
        val maskSpec = maskSpecFactory.create(product)
        val priceSpec = priceSpecFactory.create(product)
        val bottomActionSpec = bottomActionSpecFactory.create(conditionData, product, itemDecorator)
        val bottomInfoSpec = bottomInfoSpecFactory.create(conditionData, product)
        val subTitleSpec =
            if (itemStyle.showSubTitle) {
                subTitleSpecFactory.create(conditionData, product)
            } else null
        // The like button is skipped when the decorator supplies a bottom-right view factory. For
        // example, with showLikeButton true and no decorator, the safe call yields null, so the
        // spec is built. With the same flag and a decorator whose bottomRightViewFactory is set,
        // the spec is null.
        val likeButtonSpec =
            if (itemStyle.showLikeButton && itemDecorator?.bottomRightViewFactory == null) {
                likeButtonSpecFactory.create(conditionData, product)
            } else null
        // This follows the same rule as the like button: a decorator's bottom-right view factory
        // suppresses the like count even when showLikeCount is set.
        val likeCountSpec =
            if (itemStyle.showLikeCount && itemDecorator?.bottomRightViewFactory == null) {
                likeCountSpecFactory.create(conditionData, product)
            } else null
        val topTagSpec =
            if (itemStyle.showTopTag) {
                topTagSpecFactory.create(conditionData, product)
            } else null

        // The promo image, event tag, play button, cross-property source, rating and bid count
        // factories take only the product and are not given the search condition data.
        val topPromoImageSpec =
            if (itemStyle.showPromoImage) {
                topPromoImageSpecFactory.create(product)
            } else null

        val eventTagSpec =
            if (itemStyle.showEventTag) {
                eventTagSpecFactory.create(product)
            } else null

        val playButtonSpec =
            if (itemStyle.showPlayButton) {
                playButtonSpecFactory.create(product)
            } else null

        val crossPropertySourceSpec =
            if (itemStyle.showCrossPropertySource) {
                crossPropertySourceSpecFactory.create(product)
            } else null

        val sourceButtonSpec =
            if (itemStyle.showSourceButton) {
                sourceButtonSpecFactory.create(conditionData, product)
            } else null

        val locationSpec =
            if (itemStyle.showLocationTag) {
                locationSpecFactory.create(conditionData, product)
            } else null

        // One rating spec covers both star and count display. With showRatingStar false and
        // showRatingCount true it is still built, and it is null only when both flags are false.
        val ratingSpec =
            if (itemStyle.showRatingStar || itemStyle.showRatingCount) {
                ratingSpecFactory.create(product)
            } else null

        val bidCountSpec =
            if (itemStyle.showBidCount) {
                bidCountSpecFactory.create(product)
            } else null

        val timeLeftSpec =
            if (itemStyle.showTimeLeft) {
                timeLeftSpecFactory.create(conditionData, product)
            } else null

        val ratingsAndSalesSpec =
            if (itemStyle.showRatingsAndSales) {
                ratingsAndSalesSpecFactory.create(conditionData, product)
            } else null

        // Named arguments map each local value to its field. A null here means the matching style
        // flag was off, or, for the like button and like count, that the decorator supplied a
        // bottom-right view factory.
        return MNCProductPresentSpec(
            imageSpec = imageSpec,
            titleSpec = titleSpec,
            restrictedMaskSpec = restrictedMaskSpec,
            maskSpec = maskSpec,
            priceSpec = priceSpec,
            crossPropertySourceSpec = crossPropertySourceSpec,
            bottomActionSpec = bottomActionSpec,
            bottomInfoSpec = bottomInfoSpec,
            subTitleSpec = subTitleSpec,
            likeButtonSpec = likeButtonSpec,
            likeCountSpec = likeCountSpec,
            topTagSpec = topTagSpec,
            topPromoImageSpec = topPromoImageSpec,
            eventTagSpec = eventTagSpec,
            playButtonSpec = playButtonSpec,
            sourceButtonSpec = sourceButtonSpec,
            locationSpec = locationSpec,
            ratingSpec = ratingSpec,
            bidCountSpec = bidCountSpec,
            timeLeftSpec = timeLeftSpec,
            ratingsAndSalesSpec = ratingsAndSalesSpec
        )
    }
}
