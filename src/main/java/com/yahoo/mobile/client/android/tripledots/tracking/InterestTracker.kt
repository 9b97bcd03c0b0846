/*
 * Sends the view and click events of the Discover P13n category panel, both tagged with the
 * Explore section and the P13nSettingPanel module.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

class InterestTracker(
    lifecycle: Lifecycle,
) : Tracker(lifecycle, TrackScreen.Discover) {

    fun logP13nCategoryPanelView() {
        createEvent(TrackEventName.DiscoverP13nCategoryPanelView)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.P13nSettingPanel.i13nValue)
            .send()
    }

    fun logP13nCategoryPanelClick(elm: String, slk: String? = null) {
        createEvent(TrackEventName.DiscoverP13nCategoryPanelClick)
            .withPSec(TrackSection.Explore.i13nValue)
            .withSec(TrackModule.P13nSettingPanel.i13nValue)
            .withElm(elm)
            .apply {
                // slk is optional; when it is null the click carries only elm.
                slk?.let(::withSlk)
            }
            .send()
    }
}
