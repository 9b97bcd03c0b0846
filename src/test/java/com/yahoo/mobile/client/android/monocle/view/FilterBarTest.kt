/*
 * Checks that FilterBar's promo button reports the condition data from the latest setData call,
 * not the data it was first set up with. The delegate inflates the button from a ViewStub and
 * keeps a reference to it, always asks for it to be shown, and records the data a click receives.
 * Two searches are then set one after the other, and the button is clicked once.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.app.Activity
import android.app.Application
import android.view.ContextThemeWrapper
import android.view.ViewStub
import android.widget.Button
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterBarTest {

    /** After a second setData (a new search), the promo button acts on the new search's data. */
    @Test
    fun promoButtonClickGetsTheLatestConditionData() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ContextRegistry.applicationContextRef = WeakReference(activity.application)
        val bar = FilterBar(ContextThemeWrapper(activity, R.style.Theme_Monocle_Light))
        activity.setContentView(bar)
        var clicked: MNCSearchConditionData? = null
        var promo: Button? = null
        bar.setPromoButtonDelegate(object : IMNCPromoButtonDelegate {
            // inflate replaces the stub with the button layout and returns the Button, which is
            // kept in promo so the test can click it later.
            override fun inflate(container: ViewStub) = container.run {
                layoutResource = R.layout.ymnc_item_filter_button
                (inflate() as Button).also { promo = it }
            }
            // Always true, so the button is shown for both searches.
            override fun shouldDisplay(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult?) = true
            override fun applyState(view: Button, conditionData: MNCSearchConditionData) = Unit
            // Records the condition data passed with the click, which is the value the test
            // compares.
            override fun onClick(view: Button, conditionData: MNCSearchConditionData) { clicked = conditionData }
        })
        // Tracking params with a space id, passed unchanged to each setData call.
        val tracking = MNCTrackingParams.buildTrackingParams { setSpaceId("srp", 1L) }
        for (keyword in listOf("first", "second")) {
            // The promo button is turned on in each new condition's uiSpec, because every setData
            // call gets a fresh condition.
            val data = MNCSearchConditionData(keyword).apply { uiSpec.showFilterBarPromoButton = true }
            bar.setData(data, null, MNCUiFilterSet(), null, null, tracking)
        }

        // If inflate was never called, promo is null and !! throws, which fails the test.
        promo!!.performClick()

        // A click handler bound during the first setData and never rebound would report "first".
        assertEquals("second", clicked?.keyword)
    }
}
