/*
 * Assembles the full presentation spec for one product card by handing each visual part to its own
 * sub-factory and bundling the results. The sub-factories are built lazily from the app property,
 * the item style and theme colours read from the context. Each call to create builds the image,
 * title, both masks, price, ads, tag list, bottom action and bottom info parts every time. Every
 * other part is built only when its itemStyle flag is on, and is null otherwise. The like button
 * and like count are also dropped whenever the decorator supplies a bottom-right view factory.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.content.Context
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.MonocleItemStyle
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The context is read during construction for styled attributes, and the price and tag-list lazy
 * initializers also capture it, because they build a MonocleTagFamily from it on first use.
 */
internal class MNCProductPresentSpecFactory(
    context: Context,
    private val property: MNCAppProperty,
    private val itemStyle: MonocleItemStyle,
) {

    /**
     * These helpers take the outer instance so they can read its private fields (property,
     * itemStyle, styledAttrs, moreButtonTextColor), which a companion object is allowed to access.
     */
    companion object {
        private fun imageSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductImagePresentSpecFactory(factory.property, factory.itemStyle.imageScaleType)
        private fun titleSpecFactoryOf() = ProductTitlePresentSpecFactory()
        private fun restrictedMaskFactoryOf() = ProductRestrictedMaskPresentSpecFactory()
        private fun maskSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductMaskPresentSpecFactory(factory.property)
        /**
         * This builds its own TagSpecFactory and MonocleTagFamily, and the tag-list factory builds
         * a second, separate pair, so price tags and list tags share no tag-factory instance.
         */
        private fun priceSpecFactoryOf(factory: MNCProductPresentSpecFactory, context: Context) =
            ProductPricePresentSpecFactory(factory.property, TagSpecFactory(MonocleTagFamily(context)))
        /**
         * Both colours are resolved through the outer styledAttrs when the ads factory is first
         * built: the level-2 background colour and the ad background colour.
         */
        private fun adsSpecFactoryOf(factory: MNCProductPresentSpecFactory) =
            ProductAdsPresentSpecFactory(factory.property, factory.styledAttrs.getColor(R.attr.ymncBackgroundLevel2), factory.styledAttrs.getColor(R.attr.ymncAdBackground))
        private fun crossPropertySourceSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductCrossPropertySourcePresentSpecFactory(factory.property)
        private fun bottomActionSpecFactoryOf(factory: MNCProductPresentSpecFactory) =
            ProductBottomActionPresentSpecFactory(factory.property, factory.itemStyle)
        private fun bottomInfoSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductBottomInfoPresentSpecFactory(factory.property)
        private fun subTitleSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductSubTitlePresentSpecFactory(factory.property,
            factory.itemStyle.displayMode)
        private fun moreButtonSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductMoreButtonPresentSpecFactory(factory.property, factory.moreButtonTextColor)
        private fun likeButtonSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductLikeButtonPresentSpecFactory(factory.property)
        private fun likeCountSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductLikeCountPresentSpecFactory(factory.property)
        private fun topTagSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductTopTagPresentSpecFactory(factory.property)
        private fun topPromoImageSpecFactoryOf(factory: MNCProductPresentSpecFactory) =
            ProductTopPromoImagePresentSpecFactory(factory.property, factory.itemStyle.imageScaleType)
        private fun eventTagSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductEventTagPresentSpecFactory(factory.property)
        private fun playButtonSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductPlayButtonPresentSpecFactory(factory.property)
        private fun sourceButtonSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductSourceButtonPresentSpecFactory(factory.property)
        private fun locationSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductLocationPresentSpecFactory(factory.property)

        private fun ratingSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductRatingPresentSpecFactory(factory.property)
        private fun bidCountSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductBidCountPresentSpecFactory(factory.property)
        private fun timeLeftSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductTimeLeftPresentSpecFactory(factory.property)
        private fun ratingsAndSalesSpecFactoryOf(factory: MNCProductPresentSpecFactory) = ProductRatingsAndSalesPresentSpecFactory(factory.property)
    }

    /**
     * Theme attributes are resolved once, when the object is constructed. This field must stay
     * declared before moreButtonTextColor, because Kotlin runs property initializers in
     * declaration order and the next line reads it.
     */
    private val styledAttrs: StyledAttrs = context.getStyledAttrs()

    /**
     * Read eagerly, unlike the sub-factories below, so the more-button colour is fixed at
     * construction even if that factory is never used.
     */
    private val moreButtonTextColor = styledAttrs.getColor(R.attr.ymncMoreButtonText)

    /**
     * Each sub-factory is created on its first read inside create. A factory whose itemStyle flag
     * stays off is therefore never built, and a built factory is reused for every later product.
     */
    private val imageSpecFactory by lazy { imageSpecFactoryOf(this) }
    private val titleSpecFactory by lazy { titleSpecFactoryOf() }
    private val restrictedMaskFactory by lazy { restrictedMaskFactoryOf() }
    private val maskSpecFactory by lazy { maskSpecFactoryOf(this) }
    private val priceSpecFactory by lazy { priceSpecFactoryOf(this, context) }
    private val adsSpecFactory by lazy { adsSpecFactoryOf(this) }
    private val tagListSpecFactory by lazy { ProductTagListPresentSpecFactory(property, TagSpecFactory(MonocleTagFamily(context))) }
    private val crossPropertySourceSpecFactory by lazy { crossPropertySourceSpecFactoryOf(this) }
    private val bottomActionSpecFactory by lazy { bottomActionSpecFactoryOf(this) }
    private val bottomInfoSpecFactory by lazy { bottomInfoSpecFactoryOf(this) }
    private val subTitleSpecFactory by lazy { subTitleSpecFactoryOf(this) }
    private val moreButtonSpecFactory by lazy { moreButtonSpecFactoryOf(this) }
    private val likeButtonSpecFactory by lazy { likeButtonSpecFactoryOf(this) }
    private val likeCountSpecFactory by lazy { likeCountSpecFactoryOf(this) }
    private val topTagSpecFactory by lazy { topTagSpecFactoryOf(this) }
    private val topPromoImageSpecFactory by lazy { topPromoImageSpecFactoryOf(this) }
    private val eventTagSpecFactory by lazy { eventTagSpecFactoryOf(this) }
    private val playButtonSpecFactory by lazy { playButtonSpecFactoryOf(this) }
    private val sourceButtonSpecFactory by lazy { sourceButtonSpecFactoryOf(this) }
    private val locationSpecFactory by lazy { locationSpecFactoryOf(this) }

    private val ratingSpecFactory by lazy { ratingSpecFactoryOf(this) }
    private val bidCountSpecFactory by lazy { bidCountSpecFactoryOf(this) }
    private val timeLeftSpecFactory by lazy { timeLeftSpecFactoryOf(this) }
    private val ratingsAndSalesSpecFactory by lazy { ratingsAndSalesSpecFactoryOf(this) }

    /**
     * The itemDecorator may be null. Several sub-factories receive it as it is, while the like
     * parts only check it for a bottom-right view factory.
     */
    fun create(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        itemDecorator: IMNCSearchItemDecorator?
    ): MNCProductPresentSpec {
        // These parts are built unconditionally for every product; any null inside them comes from
        // the sub-factories themselves.
        val defaultImageSpec = imageSpecFactory.create(conditionData, product, itemDecorator)
        val titleSpec = titleSpecFactory.create(product)
        // Whether the restricted mask applies comes from the search condition's UI spec, not from
        // itemStyle, so it can change per query with the same factory.
        val maskSpec = restrictedMaskFactory.create(product, conditionData.uiSpec.isRestrictedMaskEnabled)
        val productMaskSpec = maskSpecFactory.create(product)
        val priceSpec = priceSpecFactory.create(product)
        val adsSpec = adsSpecFactory.create(product)
        val tagListSpec = tagListSpecFactory.create(product, itemDecorator)
        val bottomActionSpec = bottomActionSpecFactory.create(conditionData, product, itemDecorator)
        val bottomInfoSpec = bottomInfoSpecFactory.create(conditionData, product)
        // From here on each optional part follows the same pattern: the sub-factory runs only when
        // its itemStyle flag is true, so a hidden part costs neither construction nor a create
        // call.
        val subTitleSpec = if (itemStyle.showSubTitle) {
            subTitleSpecFactory.create(conditionData, product)
        } else {
            null
        }
        val moreButtonSpec = if (itemStyle.showSoldOutAction) {
            moreButtonSpecFactory.create(product)
        } else {
            null
        }
        // The like button needs the style flag and no decorator-provided bottom-right view. For
        // example, with showLikeButton true and a null decorator, the safe call yields null, the
        // check passes, and the button is built. If the decorator has a bottomRightViewFactory,
        // the result is null.
        val likeButtonSpec = if (itemStyle.showLikeButton && itemDecorator?.bottomRightViewFactory == null) {
            likeButtonSpecFactory.create(conditionData, product)
        } else {
            null
        }
        // Same rule as the like button, so a custom bottom-right view suppresses both like parts
        // together.
        val likeCountSpec = if (itemStyle.showLikeCount && itemDecorator?.bottomRightViewFactory == null) {
            likeCountSpecFactory.create(conditionData, product)
        } else {
            null
        }
        val topTagSpec = if (itemStyle.showTopTag) {
            topTagSpecFactory.create(conditionData, product)
        } else {
            null
        }
        val topPromoImageSpec = if (itemStyle.showPromoImage) {
            topPromoImageSpecFactory.create(product)
        } else {
            null
        }
        val eventTagSpec = if (itemStyle.showEventTag) {
            eventTagSpecFactory.create(product)
        } else {
            null
        }
        val playButtonSpec = if (itemStyle.showPlayButton) {
            playButtonSpecFactory.create(product)
        } else {
            null
        }
        val crossPropertySourceSpec = if (itemStyle.showCrossPropertySource) {
            crossPropertySourceSpecFactory.create(product)
        } else {
            null
        }
        val sourceButtonSpec = if (itemStyle.showSourceButton) {
            sourceButtonSpecFactory.create(conditionData, product)
        } else {
            null
        }
        val locationSpec = if (itemStyle.showLocationTag) {
            locationSpecFactory.create(conditionData, product)
        } else {
            null
        }
        // One rating spec serves both the star and the count. It is built when either flag is on,
        // and it is null only when both are off.
        val ratingSpec = if(itemStyle.showRatingStar || itemStyle.showRatingCount) ratingSpecFactory.create(product) else {
            null
        }
        val bidCountSpec = if (itemStyle.showBidCount) bidCountSpecFactory.create(product) else null
        // Time left also receives conditionData, unlike the bid count, so it may depend on the
        // search context.
        val timeLeftSpec =  if (itemStyle.showTimeLeft) timeLeftSpecFactory.create(conditionData, product) else null
        val ratingsAndSalesSpec = if (itemStyle.showRatingsAndSales) ratingsAndSalesSpecFactory.create(conditionData, product) else null

        // Arguments are positional and must keep the constructor's parameter order.
        // crossPropertySourceSpec goes sixth even though it is computed later, and swapping two
        // specs of the same type would compile without error.
        return MNCProductPresentSpec(
            defaultImageSpec, titleSpec, maskSpec, productMaskSpec, priceSpec, crossPropertySourceSpec,
            bottomActionSpec, bottomInfoSpec, adsSpec, tagListSpec, moreButtonSpec, subTitleSpec, likeButtonSpec, likeCountSpec, topTagSpec, topPromoImageSpec,
            eventTagSpec, playButtonSpec, sourceButtonSpec, locationSpec, ratingSpec, bidCountSpec, timeLeftSpec, ratingsAndSalesSpec
        )
    }
}
