/*
 * Turns actions and screen views on a search results page into tracking events for one
 * MNCSearchFragment. Each log method picks a TrackEventPattern or TrackEventName and creates an
 * event from the condition data plus either the fragment's tracking params, a cross-property
 * naming rule or a space id. It then chains builder calls that add fields and finishes with send.
 * Backfill presence, tracking params and the last visible row are getters that read the fragment
 * at call time, so each event reflects the fragment's state when it fires. Three display events
 * instead go through a sender from a factory keyed on the fragment's hash code and finish with
 * sendOncePerSession.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCEvent
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCGiftWithPurchase
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProductSuggestion
import com.yahoo.mobile.client.android.monocle.model.MNCPromotion
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.MNCSmartCollection
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTrackerAdapter
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventNameRule
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetName
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetStatus
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackTargetType
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventName
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventSenderFactory
import com.yahoo.mobile.client.android.monocle.tracking.withSender
import com.yahoo.mobile.client.android.monocle.uimodel.MNCIntentNativeAds
import com.yahoo.mobile.client.android.monocle.uimodel.MNCQuestionnaireConfig
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager

/**
 * SRP default tracker for tracker actions.
 *  Note: Put i13n logging logic into the corresponding action method.
 */
internal class MNCSrpDefaultTracker(private val srpFragment: MNCSearchFragment) : IMNCSrpTrackerAdapter() {

    /**
     * Derived from the fragment instance, so every event sent through eventSenderFactory by this
     * tracker shares one session key for as long as the same fragment object backs it.
     */
    private val sessionId = srpFragment.hashCode()

    /**
     * One factory per tracker, shared by the featured-products displayed and swiped events and the
     * merchant displayed event, the only callers of sendOncePerSession here.
     */
    private val eventSenderFactory = TrackEventSenderFactory(sessionId)

    /**
     * Recomputed on every read, so the empty-view screen reflects whatever cross-property backfill
     * the fragment holds at that moment.
     */
    private val hasCrossPropertyBackfill: Boolean
        get() = srpFragment.cpBackfillProductData.isNotEmpty()

    /**
     * The safe-call chain yields null when merchantBackfillData or its sellers list is null, and
     * comparing with true maps that null to false; an empty sellers list is also false.
     */
    private val hasMerchantBackfill: Boolean
        get() = srpFragment.merchantBackfillData?.sellers?.isNotEmpty() == true

    /**
     * Queried from the fragment's layout manager on each read, so it depends on how far the list
     * is scrolled when the event is built.
     */
    private val lastVisibleItemPosition: Int
        get() = srpFragment.layoutManager.findLastVisibleItemPosition()

    /**
     * A getter rather than a stored copy, so events created after the fragment replaces its
     * tracking params pick up the new ones.
     */
    private val trackingParams: MNCTrackingParams
        get() = srpFragment.trackingParams

    /**
     * Records a banner tap with the banner name as content name, the URL as target id and the
     * optional type attached through withAdvance.
     */
    override fun logAdBannerClicked(
        conditionData: MNCSearchConditionData,
        name: String,
        sellerId: String,
        url: String,
        type: String?
    ) {
        TrackEventPattern.AdBannerClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(name)
            .withSeller(sellerId)
            .withTargetId(url)
            .withAdvance(type)
            .send()
    }

    /**
     * Same fields as the banner click, so the two events differ only by pattern and stay
     * comparable.
     */
    override fun logAdBannerDisplayed(
        conditionData: MNCSearchConditionData,
        name: String,
        sellerId: String,
        url: String,
        type: String?
    ) {
        TrackEventPattern.AdBannerDisplayed.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(name)
            .withSeller(sellerId)
            .withTargetId(url)
            .withAdvance(type)
            .send()
    }

    override fun logAttributeDdClicked(
        conditionData: MNCSearchConditionData,
        attribute: MNCUiFilter,
        position: Int,
        total: Int
    ) {
        // Both the tapped index and the total count go into the link position, letting the event
        // carry where in the row the attribute sat.
        TrackEventPattern.AttributeDdClicked.createEvent(trackingParams, conditionData)
            .withContentName()
            .withContentId()
            .withTargetName(attribute.name)
            .withLinkPosition(position, total)
            .send()
    }

    override fun logAttributeDdDisplayed(conditionData: MNCSearchConditionData) {
        TrackEventPattern.AttributeDdDisplayed.createEvent(trackingParams, conditionData)
            .withContentName()
            .withContentId()
            .send()
    }

    override fun logBackGlobalClicked(conditionData: MNCSearchConditionData) {
        // Only searches scoped to a store or seller log this event; in any other scope the method
        // returns without sending.
        if (!conditionData.isInStoreOrSeller) {
            return
        }

        // Reuses the more-button pattern; the link name is one of two literals, chosen by whether
        // the current condition is inside a category or cluster.
        TrackEventPattern.MoreButtonClicked.createEvent(trackingParams, conditionData)
            .withLinkName(if (conditionData.isInCategoryOrCluster()) "\u641c\u5c0b\u5168\u5e97" else "\u641c\u5c0b\u5168\u7ad9")
            .withSeller()
            .send()
    }

    override fun logCampaignDdClicked(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int
    ) {
        // The click event carries the campaign's position through withLinkPosition.
        TrackEventPattern.CampaignDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(campaign)
            .withTargetName(campaign)
            .withLinkPosition(position)
            .send()
    }

    override fun logCampaignDdDisplayed(
        conditionData: MNCSearchConditionData,
        campaign: MNCCampaign,
        position: Int
    ) {
        // Unlike the click twin, this display event attaches no link position, so position only
        // matters for clicks.
        TrackEventPattern.CampaignDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(campaign)
            .withTargetName(campaign)
            .send()
    }

    override fun logCategoryClicked(
        conditionData: MNCSearchConditionData,
        category: MNCCategory?
    ) {
        // Content id comes from the category currently in the condition, while the target id and
        // name come from the tapped category, which may be null.
        TrackEventPattern.CategoryClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentId(conditionData.category)
            .withContentName()
            .withTargetId(category)
            .withTargetName(category)
            .send()
    }

    override fun logCouponDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        // Coupons use the event's groupId as target id and its short description as target name,
        // whereas the event-banner methods below use id and tag.
        TrackEventPattern.CouponDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(event.groupId)
            .withTargetName(event.shortDescription)
            .withLinkPosition(position)
            .send()
    }

    override fun logCouponDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        // Display twin of the coupon click; it repeats the same target fields but leaves out the
        // position.
        TrackEventPattern.CouponDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(event.groupId)
            .withTargetName(event.shortDescription)
            .send()
    }

    override fun logCrossPropertyBackfillDisplayed(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
        // Named through a CrossProperty rule instead of trackingParams, so the event name depends
        // on which app property the backfill came from; only the keyword is added.
        TrackEventPattern.CrossPropertyBackfillDisplayed.createEvent(
            MNCTrackEventNameRule.CrossProperty(crossProperty),
            conditionData
        )
            .withSearchKeyword()
            .send()
    }

    override fun logCrossPropertyBackfillSwiped(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty
    ) {
        // Uses the same naming rule as the displayed event so swipes and displays for one property
        // line up.
        TrackEventPattern.CrossPropertySwiped.createEvent(
            MNCTrackEventNameRule.CrossProperty(crossProperty),
            conditionData
        )
            .withSearchKeyword()
            .send()
    }

    override fun logCrossPropertyItemClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        product: MNCProduct,
        linkType: String?
    ) {
        // Attaches the tapped product as target and the caller's optional link type.
        TrackEventPattern.CrossPropertyItemClicked.createEvent(
            MNCTrackEventNameRule.CrossProperty(crossProperty),
            conditionData
        )
            .withSearchKeyword()
            .withTargetId(product)
            .withTargetName(product)
            .withLinkType(linkType)
            .send()
    }

    override fun logCrossPropertyMoreClicked(
        conditionData: MNCSearchConditionData,
        crossProperty: MNCAppProperty,
        linkType: String?
    ) {
        // The link name is the resolved text of a string resource, not a literal, so it follows
        // the app's current locale.
        TrackEventPattern.CrossPropertyMoreButtonClicked.createEvent(
            MNCTrackEventNameRule.CrossProperty(crossProperty),
            conditionData
        )
            .withSearchKeyword()
            .withLinkName(string(R.string.ymnc_cross_property_backfill_all))
            .withLinkType(linkType)
            .send()
    }

    override fun logDisplayModeChanged(conditionData: MNCSearchConditionData, displayMode: MNCDisplayMode) {
        // The link name is derived from the newly chosen display mode.
        TrackEventPattern.DisplayModeClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withLinkName(displayMode)
            .send()
    }

    override fun logEmptyView(conditionData: MNCSearchConditionData) {
        // Store or seller scope picks the booth screen and space id and also adds seller fields;
        // both branches attach the backfill flags computed at this moment from the fragment.
        if (conditionData.isInStoreOrSeller) {
            TrackEventName.BoothSearchNoResult
                .createScreenView(MNCSpaceId.BoothSearchNoResult, conditionData)
                .withSpaceId()
                .withSearchKeyword()
                .withContentName()
                .withFilters()
                .withSeller()
                .withBackfill(hasCrossPropertyBackfill, hasMerchantBackfill)
                .send()
        } else {
            TrackEventName.SearchNoResult
                .createScreenView(MNCSpaceId.SearchNoResult, conditionData)
                .withSpaceId()
                .withSearchKeyword()
                .withContentName()
                .withFilters()
                .withBackfill(hasCrossPropertyBackfill, hasMerchantBackfill)
                .send()
        }
    }

    override fun logEmptyViewAction(conditionData: MNCSearchConditionData, statusCode: Int) {
        // The status code selects the link name. Store or seller scope matches -8, -7 and -6,
        // other scopes match only -5, and any other code sends nothing. For example, -5 inside a
        // store sends nothing because the booth branch has no -5 case.
        if (conditionData.isInStoreOrSeller) {
            when (statusCode) {
                -8 -> {
                    // This literal is the same one used for status -5 in the non-store branch.
                    TrackEventName.BoothEmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("\u6e05\u9664\u7be9\u9078\u91cd\u65b0\u641c\u5c0b")
                        .withSeller()
                        .send()
                }

                -7 -> {
                    // Same literal as the category-or-cluster choice in logBackGlobalClicked.
                    TrackEventName.BoothEmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("\u641c\u5c0b\u5168\u5e97")
                        .withSeller()
                        .send()
                }

                -6 -> {
                    // Same literal as the other choice in logBackGlobalClicked.
                    TrackEventName.BoothEmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("\u641c\u5c0b\u5168\u7ad9")
                        .withSeller()
                        .send()
                }
            }
        } else {
            when (statusCode) {
                -5 -> {
                    // Only one code is recognized outside store scope; the seller call is still
                    // chained here.
                    TrackEventName.EmptyViewActionClicked.createEvent(trackingParams, conditionData)
                        .withLinkName("\u6e05\u9664\u7be9\u9078\u91cd\u65b0\u641c\u5c0b")
                        .withSeller()
                        .send()
                }
            }
        }
    }

    override fun logErrorView(conditionData: MNCSearchConditionData) {
        // One error screen for all scopes, with no store or seller branch, carrying keyword,
        // content name and active filters.
        TrackEventName.SearchErrorPage
            .createScreenView(MNCSpaceId.SearchErrorPage, conditionData)
            .withSpaceId()
            .withSearchKeyword()
            .withContentName()
            .withFilters()
            .send()
    }

    override fun logEventClicked(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        // The content type records whether the tap turned the filter on ("select") or off
        // ("unselect").
        TrackEventPattern.EventClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(filterText)
            .withContentType(if (isSelected) "select" else "unselect")
            .send()
    }

    override fun logEventDdClicked(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        // Target type, id and tag come from the event; withProperty is called with no argument,
        // unlike logItemClicked, which passes the product.
        TrackEventPattern.EventDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetType(event.type)
            .withTargetId(event.id)
            .withTargetName(event.tag)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logEventDdDisplayed(conditionData: MNCSearchConditionData, event: MNCEvent, position: Int) {
        // Same fields as the click, including link position, so display and click counts can be
        // matched per slot.
        TrackEventPattern.EventDdDisplay.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetType(event.type)
            .withTargetId(event.id)
            .withTargetName(event.tag)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logEventDisplay(conditionData: MNCSearchConditionData, filterText: String, isSelected: Boolean) {
        // The display event records only the screen and filter text; isSelected does not reach the
        // event.
        TrackEventPattern.EventDisplay.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(filterText)
            .send()
    }

    override fun logFeaturedProductClicked(conditionData: MNCSearchConditionData, position: Int) {
        // Adds one to the position, unlike the other methods here, which pass it unchanged; an
        // index of 0 is sent as 1.
        TrackEventPattern.FeaturedProductClicked.createEvent(trackingParams, conditionData)
            .withContentName(true)
            .withContentIdByCidClv()
            .withLinkPosition(position + 1)
            .withSortTypeByHasFilter()
            .withSeller()
            .send()
    }

    override fun logFeaturedProductsDisplayed(conditionData: MNCSearchConditionData) {
        // withSender wraps the event with a sender from the shared factory, withParams runs the
        // builder calls with the event as receiver, and sendOncePerSession hands it to that
        // sender.
        TrackEventPattern.FeaturedProductsDisplay.createEvent(trackingParams, conditionData)
            .withSender(eventSenderFactory)
            .withParams {
                withContentName(true)
                withContentIdByCidClv()
                withSeller()
            }
            .sendOncePerSession()
    }

    override fun logFeaturedProductsSwiped(conditionData: MNCSearchConditionData) {
        // Same route as the displayed event, with the sort type added through
        // withSortTypeByHasFilter.
        TrackEventPattern.FeaturedProductsSwiped.createEvent(trackingParams, conditionData)
            .withSender(eventSenderFactory)
            .withParams {
                withContentName(true)
                withContentIdByCidClv()
                withSortTypeByHasFilter()
                withSeller()
            }
            .sendOncePerSession()
    }

    override fun logFilterClicked(conditionData: MNCSearchConditionData, filterTitle: String) {
        // A filter tap is logged under the sort-clicked pattern, with structure data attached.
        TrackEventPattern.SortClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withContentName(filterTitle)
            .withStructureData()
            .send()
    }

    override fun logFiltersConfirmed(
        conditionData: MNCSearchConditionData,
        filterType: MNCFilterType,
        filterSet: MNCUiFilterSet
    ) {
        // Sends the active filters, a link name from the filter type and the price fields.
        TrackEventPattern.FilterConfirmClicked.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withFilters()
            .withLinkName(filterType)
            .withPrice()
            .send()
    }

    override fun logGiftWithPurchaseDdClicked(
        conditionData: MNCSearchConditionData,
        giftWithPurchase: MNCGiftWithPurchase,
        position: Int
    ) {
        // Reuses the event-banner click pattern with a fixed gift target type; the seller id is
        // the target id and a null seller name is sent as an empty string.
        TrackEventPattern.EventDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetType(MNCTrackTargetType.GiftWithPurchase)
            .withTargetId(giftWithPurchase.seller.id)
            .withTargetName(giftWithPurchase.seller.name ?: "")
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logGiftWithPurchaseDdDisplayed(
        conditionData: MNCSearchConditionData,
        giftWithPurchase: MNCGiftWithPurchase,
        position: Int
    ) {
        // Display twin of the gift click with identical fields, sent under the event-banner
        // display pattern.
        TrackEventPattern.EventDdDisplay.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetType(MNCTrackTargetType.GiftWithPurchase)
            .withTargetId(giftWithPurchase.seller.id)
            .withTargetName(giftWithPurchase.seller.name ?: "")
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logIntentDdClicked(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int,
        targetType: String
    ) {
        // Target type is the caller's string; the target name is the fixed intent constant rather
        // than anything from the ad.
        TrackEventPattern.IntentDdClicked.createEvent(trackingParams, conditionData)
            .withTargetType(targetType)
            .withSearchKeyword()
            .withContentType()
            .withContentName()
            .withTargetId(intentDd.i13nTargetId)
            .withTargetName(MNCTrackTargetName.IntentDd)
            .withLinkPosition(position)
            .send()
    }

    override fun logIntentDdDisplayed(
        conditionData: MNCSearchConditionData,
        intentDd: MNCIntentNativeAds,
        position: Int
    ) {
        // Same as the intent click minus the caller-supplied target type.
        TrackEventPattern.IntentDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentType()
            .withContentName()
            .withTargetId(intentDd.i13nTargetId)
            .withTargetName(MNCTrackTargetName.IntentDd)
            .withLinkPosition(position)
            .send()
    }

    override fun logItemClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int,
        targetType: String?
    ) {
        // Read once so the active check and the ad event builder see the same ad object.
        val ad = product.ad
        // A tap on a product with an active ad sends an ad-click event first and then the
        // item-click event, so one tap yields two events; a null or inactive ad yields only the
        // item click.
        if (ad?.isActive == true) {
            TrackEventPattern.AdClick.createEvent(trackingParams, conditionData)
                .withTargetType(ad)
                .withTargetId(product)
                .withTargetName(product)
                .withLinkPosition(position)
                .withContentIdByTaxonomy(product)
                .withCardType(product)
                .withSearchKeyword()
                .withSortType()
                .send()
        }
        // Sent for every tap, ad or not, with taxonomy-based content id, cluster, card type and
        // subtype taken from the product.
        TrackEventPattern.ItemClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentIdByTaxonomy(product)
            .withTargetId(product)
            .withSortType()
            .withLinkPosition(position)
            .withProperty(product)
            .withCluster(product)
            .withSeller()
            .withCardType(product)
            .withSubtype(product)
            .send()
    }

    override fun logItemDisplayed(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        val ad = product.ad
        // Only products with an active ad produce an event here; other products log nothing on
        // display.
        if (ad?.isActive == true) {
            TrackEventPattern.AdDisplay.createEvent(trackingParams, conditionData)
                .withTargetId(product)
                .withTargetType(ad)
                .withSearchKeyword()
                .withContentName()
                .withCardType(product)
                .send()
        }
    }

    override fun logItemLongClicked(conditionData: MNCSearchConditionData, product: MNCProduct, position: Int) {
        // A long press records the product, sort type, position and seller.
        TrackEventPattern.ItemLongClicked.createEvent(trackingParams, conditionData)
            .withTargetId(product)
            .withTargetName(product)
            .withSearchKeyword()
            .withSortType()
            .withLinkPosition(position)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logKeywordDdClicked(
        conditionData: MNCSearchConditionData,
        keyword: String,
        position: Int,
        total: Int
    ) {
        // Keyword suggestions are logged under the research patterns, with the keyword as target
        // name and both position and total.
        TrackEventPattern.ResearchClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetName(keyword)
            .withLinkPosition(position, total)
            .send()
    }

    override fun logKeywordDdDisplayed(conditionData: MNCSearchConditionData) {
        // The display event carries only keyword, content name and content id.
        TrackEventPattern.ResearchDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .send()
    }

    override fun logLoadMore(conditionData: MNCSearchConditionData, offset: Int) {
        // The link position is the last visible row at the time of the call, read through
        // lastVisibleItemPosition.
        TrackEventPattern.LoadMore.createEvent(trackingParams, conditionData)
            .withLinkPosition(lastVisibleItemPosition)
            .send()
    }

    override fun logMerchantDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int,
        targetType: String
    ) {
        // Merchant click, like, and more actions all share this pattern and differ only by the
        // target status sent.
        TrackEventPattern.MerchantDdClick.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetStatus(MNCTrackTargetStatus.Click)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logMerchantDdDisplayed(conditionData: MNCSearchConditionData, merchant: MNCSeller, position: Int) {
        // Uses the shared factory and sendOncePerSession like the featured-products displays.
        TrackEventPattern.MerchantDdDisplayed.createEvent(trackingParams, conditionData)
            .withSender(eventSenderFactory)
            .withParams {
                withSearchKeyword()
                withContentName()
                withContentId()
                withProperty()
                withSeller()
            }
            .sendOncePerSession()
    }

    override fun logMerchantDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
        // Follow status is sent for both liking and unliking; unlike the click it adds no content
        // id.
        TrackEventPattern.MerchantDdClick.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.Follow)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logMerchantDdMoreClicked(conditionData: MNCSearchConditionData, merchant: MNCSeller) {
        // More status, with the same fields as the like event.
        TrackEventPattern.MerchantDdClick.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.More)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logMoreButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        action: MNCMoreButtonAction
    ) {
        // The link name comes from the chosen action, and the product supplies the target.
        TrackEventPattern.MoreButtonClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withTargetId(product)
            .withTargetName(product)
            .withLinkName(action)
            .send()
    }

    override fun logProductAddedToCart(conditionData: MNCSearchConditionData, product: MNCProduct) {
        // The position comes from the product's indexOfProducts rather than a caller-supplied
        // index.
        TrackEventPattern.AddToCartClicked.createEvent(trackingParams, conditionData)
            .withTargetId(product)
            .withTargetName(product)
            .withSearchKeyword()
            .withSortType()
            .withLinkPosition(product.indexOfProducts)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logProductCompareDdClicked(
        conditionData: MNCSearchConditionData,
        suggestion: MNCProductSuggestion,
        position: Int
    ) {
        // The target name is a fixed resource string; the suggestion supplies only the target id.
        TrackEventPattern.ProductCompareClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withLinkPosition(position)
            .withProperty()
            .withTargetId(suggestion)
            .withTargetName(string(R.string.ymnc_products_comparison_page))
            .send()
    }

    override fun logProductCompareDdDisplayed(
        conditionData: MNCSearchConditionData,
        suggestion: MNCProductSuggestion,
        position: Int
    ) {
        // Display twin with the same fields as the compare click.
        TrackEventPattern.ProductCompareDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withLinkPosition(position)
            .withProperty()
            .withTargetId(suggestion)
            .withTargetName(string(R.string.ymnc_products_comparison_page))
            .send()
    }

    override fun logProductImageSwipeIdle(conditionData: MNCSearchConditionData, product: MNCProduct) {
        // Logged when the image swipe settles, with taxonomy content id and the product as target.
        TrackEventPattern.ImageSwipe.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentIdByTaxonomy(product)
            .withTargetId(product)
            .withTargetName(product)
            .send()
    }

    override fun logProductLiked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        isLiked: Boolean
    ) {
        // The like and unlike events carry the same fields as add-to-cart and also use the
        // product's own index.
        TrackEventPattern.LikeButtonClicked.createEvent(trackingParams, conditionData)
            .withTargetId(product)
            .withTargetName(product)
            .withSearchKeyword()
            .withSortType()
            .withLinkPosition(product.indexOfProducts)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logPromotionClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int,
        targetType: String
    ) {
        TrackEventPattern.PromotionDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logPromotionDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        TrackEventPattern.PromotionDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withContentId()
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logQueryCount(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        // The type is read from the fragment, and only the five listed listing, no-result and
        // error types are logged; any other type returns early.
        val type = srpFragment.queryCountTypeForLog
        if (type !in arrayOf(
                MNCQueryCountType.SearchListing,
                MNCQueryCountType.CategoryListing,
                MNCQueryCountType.HashtagListing,
                MNCQueryCountType.NoResult,
                MNCQueryCountType.Error
            )
        ) {
            return
        }

        // The query type becomes the screen name, and backfill is derived from the search result,
        // which may be null.
        TrackEventPattern.QueryCount.createEvent(trackingParams, conditionData)
            .withScreenName(type)
            .withSearchKeyword()
            .withBackfill(searchResult)
            .withContentName()
            .withContentId()
            .send()
    }

    override fun logRelatedStoreDdClicked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        // The click carries a Click target status and the merchant as target.
        TrackEventPattern.RelatedStoreDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.Click)
            .withLinkPosition(position)
            .withProperty()
            .withTargetId(merchant)
            .withTargetName(merchant)
            .send()
    }

    override fun logRelatedStoreDdDisplayed(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        position: Int
    ) {
        // The display event omits the target status but keeps the merchant target and position.
        TrackEventPattern.RelatedStoreDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withLinkPosition(position)
            .withProperty()
            .withTargetId(merchant)
            .withTargetName(merchant)
            .send()
    }

    override fun logRelatedStoreDdLiked(
        conditionData: MNCSearchConditionData,
        merchant: MNCSeller,
        isLiked: Boolean
    ) {
        // Follow status reuses the click pattern but adds seller fields and no merchant target or
        // position.
        TrackEventPattern.RelatedStoreDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName()
            .withTargetStatus(MNCTrackTargetStatus.Follow)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logRewardPointsDdClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        // Content name and id come from the promotion's seller instead of the search condition.
        TrackEventPattern.RewardPointsDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName(promotion.seller)
            .withContentId(promotion.seller)
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logRewardPointsDdDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        // Display twin with identical fields, so both events describe the same slot.
        TrackEventPattern.RewardPointsDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName(promotion.seller)
            .withContentId(promotion.seller)
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logScreen(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) {
        // Page screen view combining the sort type, advance fields from condition and result,
        // backfill, the condition's metro location and bucket.
        TrackEventPattern.PageDisplayed.createScreenView(trackingParams, conditionData)
            .withSpaceId()
            .withSearchKeyword()
            .withContentName()
            .withSortType()
            .withContentId()
            .withAdvance(conditionData, searchResult)
            .withBackfill(searchResult)
            .withLocation(conditionData.metroLocation)
            .withBucket()
            .send()
    }

    override fun logSimilarButtonClicked(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        position: Int
    ) {
        // The similar-items tap records product, position and seller.
        TrackEventPattern.SimilarButtonClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withTargetId(product)
            .withTargetName(product)
            .withLinkPosition(position)
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logSingleReceiveEcouponDdClicked(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        // Like the reward-points events, content name and id come from the promotion's seller.
        TrackEventPattern.SingleReceiveEcouponDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName(promotion.seller)
            .withContentId(promotion.seller)
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logSingleReceiveEcouponDdDisplayed(
        conditionData: MNCSearchConditionData,
        promotion: MNCPromotion,
        position: Int
    ) {
        // Display twin of the coupon-claim click with the same fields.
        TrackEventPattern.SingleReceiveEcouponDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withContentName(promotion.seller)
            .withContentId(promotion.seller)
            .withTargetId(promotion)
            .withTargetName(promotion)
            .withLinkPosition(position)
            .withProperty()
            .send()
    }

    override fun logSmartCollectionDdClicked(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
        // Content id and target name both come from the smart collection.
        TrackEventPattern.SmartCollectionDdClicked.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withLinkPosition(position)
            .withContentId(smartCollection)
            .withTargetName(smartCollection)
            .send()
    }

    override fun logSmartCollectionDdDisplayed(
        conditionData: MNCSearchConditionData,
        smartCollection: MNCSmartCollection,
        position: Int
    ) {
        // Same fields as the smart-collection click.
        TrackEventPattern.SmartCollectionDdDisplayed.createEvent(trackingParams, conditionData)
            .withSearchKeyword()
            .withLinkPosition(position)
            .withContentId(smartCollection)
            .withTargetName(smartCollection)
            .send()
    }

    override fun logStartProductComparison(conditionData: MNCSearchConditionData) {
        // The count comes from the comparison manager at call time, when comparison starts.
        TrackEventPattern.StartProductComparison.createEvent(trackingParams, conditionData)
            .withScreenName()
            .withNum(MNCProductsComparisonManager.productCount)
            .send()
    }

    override fun logSurveyDdClicked(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
        // Sent with only what createEvent adds from params and condition; no builder calls follow.
        TrackEventPattern.SurveyDdClicked.createEvent(trackingParams, conditionData).send()
    }

    override fun logSurveyDdClosed(
        conditionData: MNCSearchConditionData,
        config: MNCQuestionnaireConfig,
        position: Int
    ) {
        // Like the survey click, only the pattern tells the close apart.
        TrackEventPattern.SurveyDdClosed.createEvent(trackingParams, conditionData).send()
    }
}
