/*
 * Routes each kind of search-result item to a dedicated spec factory that turns model data into a
 * present spec for display. One instance of each factory is held here, and all but the smart
 * collection factory are built on first use through lazy, so factories for item kinds that never
 * appear are never constructed. Product specs go to a list or a grid factory chosen by display
 * mode, each built with the item style for that mode. The other methods pass their arguments
 * unchanged to a single factory, which is reused for every later call on this object.
 */
package com.yahoo.mobile.client.android.monocle.compose.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.FixedWordingPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.GiftWithPurchaseDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCProductPresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCompareDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.SmartCollectionDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.compose.theme.style.MNCItemStyle
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCGiftWithPurchase
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.view.listener.SrpLazyRequestListener

/**
 * The property parameter is not kept as a field; the lazy initializers capture it and hand it to
 * the factories that need it when each one is first built.
 */
internal class ItemPresentSpecFactory(property: MNCAppProperty) {

    /** lazy product spec builder to avoid unnecessary loading **/
    private val productListSpecBuilder by lazy {
        // Kotlin's default lazy is synchronized, so concurrent first calls still build only one
        // factory. The list style is created from property in List mode, so list and grid products
        // use separate factory instances with their own styles.
        ProductPresentSpecFactory(property, MNCItemStyle.create(property, MNCDisplayMode.List))
    }
    private val productGridSpecBuilder by lazy {
        // Same as the list builder but with the Grid style; the grid factory is only constructed
        // once a grid-mode product spec is requested.
        ProductPresentSpecFactory(property, MNCItemStyle.create(property, MNCDisplayMode.Grid))
    }

    /** lazy dd spec builder to avoid unnecessary loading **/
    private val merchantDdSpecBuilder by lazy {
        MerchantDdPresentSpecFactory(property)
    }
    private val promotionDdSpecBuilder by lazy {
        PromotionDdPresentSpecFactory(property)
    }
    private val eventDdSpecBuilder by lazy {
        EventDdPresentSpecFactory(property)
    }
    private val campaignDdSpecBuilder by lazy {
        CampaignDdPresentSpecFactory()
    }
    private val giftWithPurchaseDdSpecBuilder by lazy {
        GiftWithPurchaseDdPresentSpecFactory(property)
    }
    private val relatedStoreDdSpecBuilder by lazy {
        RelatedStoreDdPresentSpecFactory(property)
    }
    /**
     * Unlike the other factories, this one is created eagerly, as soon as ItemPresentSpecFactory
     * itself is constructed.
     */
    private val smartCollectionDdSpecBuilder = SmartCollectionDdPresentSpecFactory()

    private val couponDdSpecBuilder by lazy {
        CouponDdPresentSpecFactory()
    }
    private val productCompareDdSpecBuilder by lazy {
        ProductCompareDdPresentSpecFactory()
    }
    private val fixedWordingSpecBuilder by lazy {
        FixedWordingPresentSpecFactory(property)
    }

    fun createProductSpec(
        product: MNCProduct,
        conditionData: MNCSearchConditionData,
        displayMode: MNCDisplayMode,
        itemDecorator: IMNCSearchItemDecorator? = null,
    ): MNCProductPresentSpec {
        // The when is an expression with no else branch, so it must cover every MNCDisplayMode;
        // adding a mode will not compile until a branch and a matching builder are added here.
        return when (displayMode) {
            MNCDisplayMode.List -> productListSpecBuilder.create(conditionData, product, itemDecorator)
            MNCDisplayMode.Grid -> productGridSpecBuilder.create(conditionData, product, itemDecorator)
        }
    }

    /**
     * All five arguments, including the nullable search results and listener, are forwarded
     * unchanged and in the same order to the merchant factory.
     */
    fun createMerchDdSpec(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?,
        merchantBackfillResult: MNCSearchResult?,
        randomSeed: Long,
        listener: SrpLazyRequestListener?
    ) =
        merchantDdSpecBuilder.create(
            conditionData,
            searchResult,
            merchantBackfillResult,
            randomSeed,
            listener,
        )

    fun createPromotionDdSpec(
        promotion: MNCPromotion,
        uiSpec: MNCSearchUiSpec,
    ) = promotionDdSpecBuilder.create(promotion, uiSpec)

    fun createEventDdSpec(event: MNCEvent, uiSpec: MNCSearchUiSpec) =
        eventDdSpecBuilder.create(event, uiSpec)

    fun createCampaignDdSpec(campaign: MNCCampaign, uiSpec: MNCSearchUiSpec) =
        campaignDdSpecBuilder.create(campaign, uiSpec)

    fun createGiftWithPurchaseDdSpec(giftWithPurchase: MNCGiftWithPurchase, uiSpec: MNCSearchUiSpec) =
        giftWithPurchaseDdSpecBuilder.create(giftWithPurchase, uiSpec)

    /**
     * Shares relatedStoreDdSpecBuilder with createRelatedStoreDdSpec below, so both produce specs
     * from the same factory instance; use this one when the caller already holds a uiSpec.
     */
    fun createRelatedStoreDd(product: MNCProduct, uiSpec: MNCSearchUiSpec) =
        relatedStoreDdSpecBuilder.create(product, uiSpec)

    /**
     * Needs only the product; no uiSpec is passed to the smart collection factory.
     */
    fun createSmartCollectionDdSpec(product: MNCProduct) =
        smartCollectionDdSpecBuilder.create(product)

    fun createCouponDdSpec(product: MNCProduct, uiSpec: MNCSearchUiSpec) =
        couponDdSpecBuilder.create(product, uiSpec)

    /**
     * Like the smart collection spec, built from the product alone without a uiSpec.
     */
    fun createProductCompareDdSpec(product: MNCProduct) =
        productCompareDdSpecBuilder.create(product)

    /**
     * The fixed wording factory receives property at construction, so only the wording is passed
     * per call.
     */
    fun createFixedWordingSpec(fixedWording: MNCFixedWording) =
        fixedWordingSpecBuilder.create(fixedWording)

    /**
     * Creates the related store spec with the ui spec of the given search condition
     */
    fun createRelatedStoreDdSpec(product: MNCProduct, conditionData: MNCSearchConditionData) =
        relatedStoreDdSpecBuilder.create(product, conditionData.uiSpec)
}
