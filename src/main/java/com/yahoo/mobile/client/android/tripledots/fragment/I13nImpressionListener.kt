/*
 * Logs one module impression per tracking event each time the RecyclerView comes to rest. At each
 * idle state it takes the span from the previous visible window to the current one and maps every
 * adapter item in that span to an event name and a module. It logs only events that are not yet in
 * the fragment's sent set. The fragment owns both that set and the adapter list, and this listener
 * only adds to the set and never clears it.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.tripledots.model.gql.ExploreNtkBanner
import com.yahoo.mobile.client.android.tripledots.tracking.TrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.uimodel.DiscoverItem
import kotlin.math.max
import kotlin.math.min

/**
 * Listener for module i13n impression
 */
class I13nImpressionListener(private val fragment: DiscoverFragment) :
    RecyclerView.OnScrollListener() {

    /**
     * Visible window saved at the last idle state. Both start at 0, so the first idle covers
     * position 0 through the last visible item.
     */
    private var prevFirstVisiblePos = 0
    private var prevLastVisiblePos = 0

    /**
     * Listener to send i13n impression while recycler view scroll idle
     */
    override fun onScrollStateChanged(
        rv: RecyclerView,
        newState: Int,
    ) {

        // Only a LinearLayoutManager reports visible positions here; with any other layout manager
        // nothing is sent.
        val layoutMgr = rv.layoutManager as? LinearLayoutManager ?: return

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val firstVisiblePos = layoutMgr.findFirstVisibleItemPosition()
            val lastVisiblePos = layoutMgr.findLastVisibleItemPosition()

            // NO_POSITION, for example with an empty list, returns before the saved window is
            // updated, so the next idle still starts from the older window.
            if (firstVisiblePos == RecyclerView.NO_POSITION || lastVisiblePos == RecyclerView.NO_POSITION) {
                return
            }

            // Union of the old and new windows, so items passed over during a fling also count. A
            // previous 0..2 and a current 5..7 give 0..7, and scrolling back from 5..7 to 0..2
            // also gives 0..7.
            val posRange = IntRange(
                min(prevFirstVisiblePos, firstVisiblePos),
                max(prevLastVisiblePos, lastVisiblePos),
            )

            prevFirstVisiblePos = firstVisiblePos
            prevLastVisiblePos = lastVisiblePos

            posRange.forEach { pos ->
                val item = fragment.adapter.currentList.getOrNull(pos)
                val (trackEventName, trackModule) = when (item) {
                    is DiscoverItem.Carousel -> {
                        if (item.dailyCheckIn != null) {
                            Pair(TrackEventName.DiscoverDailyCheckInImpression, TrackModule.DailyCheckIn)
                        } else {
                            Pair(TrackEventName.DiscoverCarouselImpression, TrackModule.Carousel)
                        }
                    }
                    is DiscoverItem.PopularCategories -> {
                        Pair(TrackEventName.DiscoverCategoryImpression, TrackModule.Category)
                    }
                    is DiscoverItem.NtkBanner -> {
                        // A single ad banner in the list is enough to report the whole module as
                        // an ad impression.
                        val ntkAd = item.banners.find { it.isAd }
                        if (ntkAd != null) {
                            Pair(TrackEventName.DiscoverNtkAdImpression, TrackModule.NtkBannerAd)
                        } else {
                            Pair(TrackEventName.DiscoverNtkImpression, TrackModule.NtkBanner)
                        }
                    }
                    is DiscoverItem.Topic -> {
                        Pair(TrackEventName.DiscoverThemeImpression, TrackModule.Theme)
                    }
                    is DiscoverItem.PopularBizConnect -> {
                        Pair(TrackEventName.DiscoverPopularBizConnectModuleImpression, TrackModule.Trending)
                    }
                    is DiscoverItem.BizConnectCoupon -> {
                        Pair(TrackEventName.DiscoverBizConnectCouponModuleImpression, TrackModule.BizConnectCouponModule)
                    }
                    is DiscoverItem.StoreCouponCampaign -> {
                        Pair(TrackEventName.DiscoverStoreCouponModuleImpression, TrackModule.StoreCouponModule)
                    }
                    is DiscoverItem.P13nHeader -> {
                        Pair(TrackEventName.DiscoverP13nStreamImpression, TrackModule.P13nStream)
                    }
                    else -> {
                        // Other item types have no module impression, and this skips only the
                        // current position, not the rest of the range.
                        return@forEach
                    }
                }

                // Deduplication is by event name, not by position, so two carousels at different
                // positions produce one log. A carousel with a daily check-in uses a different
                // name and is logged separately.
                if (!fragment.i13nImpressionSendSet.contains(trackEventName)) {
                    fragment.i13nImpressionSendSet.add(trackEventName)
                    fragment.tracker.logModuleImpression(trackEventName, trackModule.i13nValue)
                }
            }
        }
    }
}
