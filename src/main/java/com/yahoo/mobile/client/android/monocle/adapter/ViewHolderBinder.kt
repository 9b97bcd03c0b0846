/*
 * Fills search-result rows with data by pairing each row kind with its own bind method. Most
 * methods ask a spec factory to turn model data, often together with a search UI spec, into a
 * present spec. They then wrap that spec in a matching presenter, which fills the holder.
 * Attribute, keyword, backfill and event-banner holders skip that path and receive their data
 * directly. The factories are fields, so one binder reuses the same factory for every bind of that
 * row kind. Most are created lazily, so a row kind that is never bound never builds its factory.
 */
package com.yahoo.mobile.client.android.monocle.adapter

import android.content.Context
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.BackfillViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.FixedWordingViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.GiftWithPurchaseDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCCouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCKeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCListItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCPromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCRelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCSmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantItemViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.ProductCompareDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CampaignDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.CouponDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.EventDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.FixedWordingPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.FixedWordingPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.GiftWithPurchaseDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.GiftWithPurchaseDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCMerchantPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MNCProductPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.MerchantPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCompareDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductCompareDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.PromotionDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.RelatedStoreDdPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.SmartCollectionDdPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.SmartCollectionDdPresenter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCGiftWithPurchase
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.theme.MonocleItemStyle
import com.yahoo.mobile.client.android.monocle.uimodel.MNCFixedWording
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec
import com.yahoo.mobile.client.android.monocle.view.listener.SrpLazyRequestListener

/**
 * The context is used only by field initializers and is not kept as a property. The app property
 * is handed to the two product factories and to the lazy factories that take it.
 */
class ViewHolderBinder(context: Context, private val property: MNCAppProperty) {
    /**
     * Resolved once at construction, while the context is still reachable. Only the merchant
     * factories read it, for the store badge icon attribute, and they do so when they are first
     * used.
     */
    private val styledAttrs = context.getStyledAttrs()

    /**
     * The two product factories differ only in the display mode of their item style. Both are
     * built eagerly at construction, and bindProduct picks between them by the runtime type of the
     * holder.
     */
    private val productListSpecBuilder = MNCProductPresentSpecFactory(context, property, MonocleItemStyle(context, MNCDisplayMode.List))
    private val productGridSpecBuilder = MNCProductPresentSpecFactory(context, property, MonocleItemStyle(context, MNCDisplayMode.Grid))

    /**
     * Kotlin's default lazy initializes once under synchronization, so the badge icon resource id
     * is looked up on the first merchant bind. Both bindMerchant overloads share this one factory.
     */
    private val merchantSpecBuilder by lazy { MNCMerchantPresentSpecFactory(property, styledAttrs.getResourceId(R.attr.ymncStoreBadgeIcon)) }
    /**
     * Shared by both bindMerchantDd overloads, which differ only in whether a lazy request
     * listener reaches the factory.
     */
    private val merchantDdSpecBuilder by lazy { MerchantDdPresentSpecFactory(property, styledAttrs.getResourceId(R.attr.ymncStoreBadgeIcon)) }
    private val promotionDdSpecBuilder by lazy { PromotionDdPresentSpecFactory(property) }
    private val eventDdSpecBuilder by lazy { EventDdPresentSpecFactory(property) }
    private val campaignDdSpecBuilder by lazy { CampaignDdPresentSpecFactory() }
    private val giftWithPurchaseDdSpecBuilder by lazy { GiftWithPurchaseDdPresentSpecFactory(property) }
    private val relatedStoreDdSpecBuilder by lazy { RelatedStoreDdPresentSpecFactory(property) }
    /**
     * Unlike its neighbours, this factory is created eagerly and takes no arguments. All four
     * bindSmartCollectionDd overloads share it.
     */
    private val smartCollectionDdSpecBuilder = SmartCollectionDdPresentSpecFactory()
    private val couponDdSpecBuilder by lazy { CouponDdPresentSpecFactory() }
    private val productCompareDdSpecBuilder by lazy { ProductCompareDdPresentSpecFactory() }
    private val fixedWordingSpecBuilder by lazy { FixedWordingPresentSpecFactory(property) }

    /**
     * Turns the seller into a present spec and binds it through a new MerchantPresenter. The
     * overload taking MerchantItemViewHolderV2 runs the same steps, and the compiler chooses
     * between them by the holder's static type.
     */
    fun bindMerchant(holder: MerchantItemViewHolder, merchant: MNCSeller) {
        val presentSpec = merchantSpecBuilder.create(merchant)
        MerchantPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Every argument, including the seeded random value and the optional listener, goes straight
     * into the factory. The nullable search and backfill results are handed over as they are,
     * without checks here.
     */
    fun bindMerchantDd(holder: MerchantDdViewHolder,
                       conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?,
                       merchantBackfillResult: MNCSearchResult?, randomSeed: Long,
                       listener: SrpLazyRequestListener?) {
        val presentSpec = merchantDdSpecBuilder.create(conditionData, searchResult, merchantBackfillResult, randomSeed, listener)
        MerchantDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * The four smart collection overloads share one factory and presenter type and differ only in
     * holder type. The spec therefore depends on the product alone, not on which holder layout
     * shows it.
     */
    fun bindSmartCollectionDd(holder: MNCSmartCollectionDd1xViewHolder, product: MNCProduct) {
        val presentSpec = smartCollectionDdSpecBuilder.create(product)
        SmartCollectionDdPresenter(presentSpec).bindTo(holder)
    }

    fun bindMerchant(holder: MerchantItemViewHolderV2, merchant: MNCSeller) {
        val presentSpec = merchantSpecBuilder.create(merchant)
        MerchantPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Same path as the first overload, except the factory always receives null for the listener.
     * No lazy request listener is ever attached for V2 holders.
     */
    fun bindMerchantDd(holder: MerchantDdViewHolderV2,
                       conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?,
                       merchantBackfillResult: MNCSearchResult?, randomSeed: Long) {
        val presentSpec = merchantDdSpecBuilder.create(conditionData, searchResult, merchantBackfillResult, randomSeed, null)
        MerchantDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Same factory and presenter as the other smart collection overloads; only the holder type
     * differs.
     */
    fun bindSmartCollectionDd(holder: MNCSmartCollectionDd2xViewHolder, product: MNCProduct) {
        val presentSpec = smartCollectionDdSpecBuilder.create(product)
        SmartCollectionDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Same spec path as the other smart collection overloads, bound to the 3x holder.
     */
    fun bindSmartCollectionDd(holder: MNCSmartCollectionDd3xViewHolder, product: MNCProduct) {
        val presentSpec = smartCollectionDdSpecBuilder.create(product)
        SmartCollectionDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Same spec path as the other smart collection overloads, bound to the 4x holder.
     */
    fun bindSmartCollectionDd(holder: MNCSmartCollectionDd4xViewHolder, product: MNCProduct) {
        val presentSpec = smartCollectionDdSpecBuilder.create(product)
        SmartCollectionDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Bypasses the factory and presenter path. The holder receives the product's attribute
     * suggestion and predicted category ids, plus the display mode from the caller.
     */
    fun bindAttributeDd(holder: AttributeDdViewHolder, product: MNCProduct, displayMode: MNCDisplayMode) {
        holder.bindTo(product.attributeSuggestion, displayMode, product.predictedCategoryIds)
    }

    /**
     * Passes everything to the holder untouched. Here the search result is required, while the
     * per-key backfill product map and the merchant backfill result may be null.
     */
    fun bindBackfillReason(holder: BackfillViewHolder,
                           originalConditionData: MNCSearchConditionData,
                           conditionData: MNCSearchConditionData, searchResult: MNCSearchResult,
                           cpBackfillProductData: Map<String, MNCSearchResult>?,
                           merchantBackfillResult: MNCSearchResult?) {
        holder.bindTo(originalConditionData, conditionData, searchResult, cpBackfillProductData, merchantBackfillResult)
    }

    /**
     * The campaign factory takes no app property and builds its spec from the campaign and the UI
     * spec alone.
     */
    fun bindCampaignDd(holder: CampaignDdViewHolder, campaign: MNCCampaign, uiSpec: MNCSearchUiSpec) {
        val presentSpec = campaignDdSpecBuilder.create(campaign, uiSpec)
        CampaignDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * The coupon spec is built from the whole product plus the UI spec, with no coupon model of
     * its own.
     */
    fun bindCouponDd(holder: MNCCouponDdViewHolder, product: MNCProduct, uiSpec: MNCSearchUiSpec) {
        val couponDdPresentSpec = couponDdSpecBuilder.create(product, uiSpec)
        CouponDdPresenter(couponDdPresentSpec).bindTo(holder)
    }

    /**
     * Filled directly by the holder from the search conditions and the product; no factory or
     * presenter is involved.
     */
    fun bindEventBanner(holder: EventBannerViewHolder, conditionData: MNCSearchConditionData, product: MNCProduct) {
        holder.bindTo(conditionData, product)
    }

    /**
     * The event and the UI spec go through the lazily built event factory, and a new
     * EventDdPresenter binds the result.
     */
    fun bindEventDd(holder: EventDdViewHolder, event: MNCEvent, uiSpec: MNCSearchUiSpec) {
        val presentSpec = eventDdSpecBuilder.create(event, uiSpec)
        EventDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Builds its spec from the fixed wording alone, through a factory that holds the app property.
     */
    fun bindFixWording(holder: FixedWordingViewHolder, fixedWording: MNCFixedWording) {
        val presentSpec = fixedWordingSpecBuilder.create(fixedWording)
        FixedWordingPresenter(presentSpec).bindTo(holder)
    }

    /**
     * The gift-with-purchase model and the UI spec go through the factory, and a new presenter
     * binds the result.
     */
    fun bindGiftWithPurchaseDd(holder: GiftWithPurchaseDdViewHolder, giftWithPurchase: MNCGiftWithPurchase, uiSpec: MNCSearchUiSpec) {
        val presentSpec = giftWithPurchaseDdSpecBuilder.create(giftWithPurchase, uiSpec)
        GiftWithPurchaseDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * Mirrors bindAttributeDd but reads the product's keyword suggestion instead of its attribute
     * suggestion.
     */
    fun bindKeywordDd(holder: MNCKeywordDdViewHolder, product: MNCProduct, displayMode: MNCDisplayMode) {
        holder.bindTo(product.keywordSuggestion, displayMode, product.predictedCategoryIds)
    }

    /**
     * The item decorator defaults to null, so callers without one can omit it.
     */
    fun bindProduct(holder: MNCItemViewHolder, product: MNCProduct, conditionData: MNCSearchConditionData,
                    itemDecorator: IMNCSearchItemDecorator? = null) {
        // The spec is chosen by the holder's runtime type. An MNCGridItemViewHolder gets the
        // grid-style factory and an MNCListItemViewHolder gets the list-style factory. Any other
        // MNCItemViewHolder subclass throws IllegalStateException with its simple class name.
        val presentSpec = when (holder) {
            is MNCGridItemViewHolder -> productGridSpecBuilder.create(conditionData, product, itemDecorator)
            is MNCListItemViewHolder -> productListSpecBuilder.create(conditionData, product, itemDecorator)
            else -> throw IllegalStateException("Unsupported view holder ${holder.javaClass.simpleName}")
        }

        // A new presenter is made on every bind; only the factories last between calls.
        ProductPresenter(presentSpec).bindTo(holder)
    }

    /**
     * The comparison spec is built from the product alone, with no UI spec.
     */
    fun bindProductCompareDd(holder: ProductCompareDdViewHolder, product: MNCProduct) {
        val productCompareDdPresentSpec = productCompareDdSpecBuilder.create(product)
        ProductCompareDdPresenter(productCompareDdPresentSpec).bindTo(holder)
    }

    /**
     * The promotion and the UI spec go through the lazily built promotion factory, and a new
     * presenter binds the result.
     */
    fun bindPromotionDd(holder: MNCPromotionDdViewHolder, promotion: MNCPromotion, uiSpec: MNCSearchUiSpec) {
        val presentSpec = promotionDdSpecBuilder.create(promotion, uiSpec)
        PromotionDdPresenter(presentSpec).bindTo(holder)
    }

    /**
     * The related store spec is built from the product and the UI spec, and a new
     * RelatedStoreDdPresenter binds it.
     */
    fun bindRelatedStoreDd(holder: MNCRelatedStoreDdViewHolder, product: MNCProduct, uiSpec: MNCSearchUiSpec) {
        val presentSpec = relatedStoreDdSpecBuilder.create(product, uiSpec)
        RelatedStoreDdPresenter(presentSpec).bindTo(holder)
    }
}
