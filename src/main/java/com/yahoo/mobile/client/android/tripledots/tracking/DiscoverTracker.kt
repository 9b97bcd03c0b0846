/*
 * Records Discover screen interactions as tracking events. Each public method starts from
 * createEvent with one TrackEventName, tags it with the Explore page section and a TrackModule
 * section, adds the caller's link, position and element fields, and sends it at once. Optional
 * arguments are added only when non-null, so a missing value leaves that field out instead of
 * sending it empty. The screen view is the one stateful call: logScreenIfRequired checks and sets
 * screenViewLogged, so the view goes out at most once while that flag stays set.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectCoupon
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectCategory

class DiscoverTracker(lifecycle: Lifecycle) : Tracker(lifecycle, TrackScreen.Discover) {

    companion object {
        /**
         * Log tag, used only by the message logModuleImpression writes to TDSLog.
         */
        private const val TAG = "DiscoverTracker"
    }

    /**
     * The module position is fixed at 2 for the banner, while the content position comes from the
     * caller; for example, a tap on the card at position 4 sends mPos 2 and cpos 4.
     */
    fun logNtkBannerClick(slk: String, pl1: String, pl2: String, position: Int, elm: String) {
        val event = createEvent(TrackEventName.DiscoverNtkBannerClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.NtkBanner.i13nValue)
            .withSlk(slk)
            .withPl1(pl1)
            .withPl2(pl2)
            .withMPos(2)
            .withCpos(position)
            .withElm(elm)
        event.send()
    }

    /**
     * Unlike the banner and category clicks, the module position here comes from modulePos rather
     * than a constant. pSubSec adds a sub-section below the Theme module.
     */
    fun logTopicClick(pSubSec: String, slk: String, pl1: String, modulePos: Int, contentPos: Int, elm: String) {
        val event = createEvent(TrackEventName.DiscoverThemeClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.Theme.i13nValue)
            .withPSubSec(pSubSec)
            .withSlk(slk)
            .withPl1(pl1)
            .withMPos(modulePos)
            .withCpos(contentPos)
            .withElm(elm)
        event.send()
    }

    fun logDailyCheckInClick(isBackfill: Boolean) {
        // Backfilled check-in entries report Recommend as elm and all others report Normal; for
        // example, isBackfill = true sends TrackLinkName.Recommend.i13nValue.
        val elm = (if (isBackfill) TrackLinkName.Recommend else TrackLinkName.Normal).i13nValue
        val event = createEvent(TrackEventName.DiscoverDailyCheckInChannelClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.DailyCheckIn.i13nValue)
            .withElm(elm)
        event.send()
    }

    /**
     * Category clicks always carry module position 3 and no content position.
     */
    fun logCategoryClick(slk: String, pl1: String) {
        val event = createEvent(TrackEventName.DiscoverCategoryClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.Category.i13nValue)
            .withSlk(slk)
            .withPl1(pl1)
            .withMPos(3)
        event.send()
    }

    fun logDailyCheckInNoteClick() {
        val event = createEvent(TrackEventName.DiscoverDailyCheckInNoteClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.DailyCheckIn.i13nValue)
        event.send()
    }

    /**
     * A carousel click reports module position 1, while the swipe below sends no position at all.
     */
    fun logCarouselClick() {
        val event = createEvent(TrackEventName.DiscoverCarouselClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.Carousel.i13nValue)
            .withMPos(1)
        event.send()
    }

    fun logCarouselSwipe() {
        val event = createEvent(TrackEventName.DiscoverCarouselSwipe)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.Carousel.i13nValue)
        event.send()
    }

    fun logScreenIfRequired() {
        // Returning early stops a second call from sending a duplicate screen view.
        if (screenViewLogged) return
        // With no screen the block is skipped and the flag stays false, so a later call can still
        // send the view.
        screen?.let {
            createScreenView(TrackScreen.Discover)
                .withSpaceId()
                .withPSec(TrackSection.Explore.i13nValue)
                .send()
            // The flag is set only after send returns, so it stays false on any call that skipped
            // sending.
            screenViewLogged = true
        }
    }

    /**
     * The caller picks both the event name and the section, so this one method serves the
     * impressions of every module; each call is also written to TDSLog before sending.
     */
    fun logModuleImpression(event: TrackEventName, sec: String) {
        TDSLog.i(TAG, "logModuleImpression: $event, sec: $sec")
        createEvent(event)
            .withSec(sec)
            .withPSec(TrackSection.Explore.i13nValue)
            .send()
    }

    fun logPopularBizConnectListClick(pl1: String, position: Int) {
        createEvent(TrackEventName.DiscoverPopularBizConnectListClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.TrendingList.i13nValue)
            .withPl1(pl1)
            .withCpos(position)
            .send()
    }

    /**
     * pl1 and position may be null, in which case the event carries only pSec, sec and elm.
     */
    fun logPopularBizConnectModuleClick(pl1: String? = null, position: Int? = null, elm: String) {
        createEvent(TrackEventName.DiscoverPopularBizConnectModuleClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.TrendingModule.i13nValue)
            .withElm(elm)
            .apply {
                // Return values are dropped inside apply, so these optional fields reach send only
                // because the with* calls change this event in place; a null value simply skips
                // its field.
                pl1?.let(::withPl1)
                position?.let(::withCpos)
            }
            .send()
    }

    fun logPopularBizConnectModuleSwipe(elm: String) {
        createEvent(TrackEventName.DiscoverPopularBizConnectSwipe)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.TrendingModule.i13nValue)
            .withElm(elm)
            .send()
    }

    /**
     * When present, pstcat is handed whole to withPstcat as a list of categories; when null, the
     * event carries no category.
     */
    fun logStoreCouponModuleClick(pl1: String? = null, elm: String, pstcat: List<TDSBizConnectCategory>? = null) {
        createEvent(TrackEventName.DiscoverStoreCouponModuleClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.StoreCouponModule.i13nValue)
            .withElm(elm)
            .apply {
                pl1?.let(::withPl1)
                pstcat?.let(::withPstcat)
            }
            .send()
    }

    fun logStoreCouponListClick(pl1: String, pstcat: List<TDSBizConnectCategory>? = null) {
        createEvent(TrackEventName.DiscoverStoreCouponListClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.StoreCouponList.i13nValue)
            .withPl1(pl1)
            .apply {
                pstcat?.let(::withPstcat)
            }
            .send()
    }

    fun logP13nFloatingButtonClick() {
        createEvent(TrackEventName.DiscoverP13nFloatingButtonClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.P13nFloatingButton.i13nValue)
            .send()
    }

    /**
     * Every field is set inside apply here, so the whole event relies on the with* calls changing
     * it in place, just as the optional fields do.
     */
    fun logP13nItemClick(pl1: String?, elm: String) {
        createEvent(TrackEventName.DiscoverP13nItemClick)
            .apply {
                withPSec(TrackSection.Explore.i13nValue)
                withSec(TrackModule.P13nStream.i13nValue)
                withElm(elm)
                pl1?.let(::withPl1)
            }
            .send()
    }

    fun logNtkBannerAdClick(pl1: String) {
        createEvent(TrackEventName.DiscoverNtkBannerAdClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.NtkBannerAd.i13nValue)
            .withPl1(pl1)
            .send()
    }

    fun logP13nBannerClick() {
        createEvent(TrackEventName.DiscoverP13nBannerClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.P13nSetCategory.i13nValue)
            .send()
    }

    /**
     * With no coupon, only pSec, sec and elm are sent. Otherwise each non-null coupon field fills
     * one slot: title goes to slk, entityAlias to pl1, id to pl2 and categoryId to pstcat.
     */
    fun logBizConnectCouponModuleClick(coupon: BizConnectCoupon? = null, elm: String) {
        createEvent(TrackEventName.DiscoverBizConnectCouponModuleClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.BizConnectCouponModule.i13nValue)
            .withElm(elm)
            .apply {
                coupon?.title?.let(::withSlk)
                coupon?.entityAlias?.let(::withPl1)
                coupon?.id?.let(::withPl2)
                coupon?.categoryId?.let(::withPstcat)
            }
            .send()
    }

    /**
     * This uses the same coupon-to-field mapping as the module click, but coupon is required and
     * no elm is sent.
     */
    fun logBizConnectCouponListClick(coupon: BizConnectCoupon) {
        createEvent(TrackEventName.DiscoverBizConnectCouponListClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.BizConnectCouponList.i13nValue)
            .apply {
                coupon.title?.let(::withSlk)
                coupon.entityAlias?.let(::withPl1)
                coupon.id?.let(::withPl2)
                coupon.categoryId?.let(::withPstcat)
            }
            .send()
    }

    fun logBizConnectCouponListMyCouponClick() {
        createEvent(TrackEventName.DiscoverBizConnectCouponListMyCouponClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.BizConnectCouponListMyCoupon.i13nValue)
            .send()
    }

    fun logP13nRecommendClick(pl1: String) {
        createEvent(TrackEventName.DiscoverP13nRecommendClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.P13nRecommend.i13nValue)
            .withPl1(pl1)
            .send()
    }
}
