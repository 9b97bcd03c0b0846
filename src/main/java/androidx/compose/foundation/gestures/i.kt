/*
 * Dispatches on caseIndex among thirteen no-argument bodies, each reading its one captured value
 * from source. Case 0 picks a target value for an anchored draggable state. Case 1 measures the
 * default text size from a TextDelegate, and case 2 gets a fused location client for the manager's
 * context. Most later cases cast source and call one helper on it. The last two return an iterator
 * over a character sequence or the source cast to a List.
 */
package androidx.compose.foundation.gestures

import android.content.Context
import androidx.compose.foundation.text.TextDelegate
import androidx.compose.foundation.text.computeSizeForDefaultText
import com.google.android.gms.location.LocationServices
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.mcs.ui.ECViewPager
import com.yahoo.mobile.client.android.oldpilot.SuperApplication
import com.yahoo.mobile.client.android.oldpilot.ads.taboola.TaboolaAdsTestFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionScreenKt
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.completion.CompletionViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.presets.PresetsScreenKt
import com.yahoo.mobile.client.android.traffic.railway.StationTimetableActivity
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.result.TrainCapabilitiesKt

// Several no-argument lambdas merged into one class; caseIndex selects the body.
class i(val source: Any, val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        // A non-null i.value wins. Otherwise a NaN offset yields currentValue, and a real offset
        // yields the closest anchor, or currentValue when there is none. For example, with i.value
        // null, an offset of 120 and anchors at 0 and 200, the anchor at 200 is returned.
        0 -> (source as AnchoredDraggableState<*>).i.value ?: if (source.offset.isNaN()) source.currentValue else source.anchors.closestAnchor(source.offset) ?: source.currentValue
        1 -> {
            val delegate = source as TextDelegate
            // The result depends only on the delegate's style, density and font family resolver,
            // not on its text.
            computeSizeForDefaultText(delegate.style, delegate.density, delegate.fontFamilyResolver)
        }
        2 -> LocationServices.getFusedLocationProviderClient((source as LocationServiceManager).context)
        3 -> AbuBrowserActivity.invokeSetNetworkJsonItemCallback(source as AbuBrowserActivity)
        4 -> ECViewPager.createIndicatorMask(source as Context)
        5 -> SuperApplication.isBackStackEngagementEnabled(source as SuperApplication)
        6 -> TaboolaAdsTestFragment.taboolaAdType(source as TaboolaAdsTestFragment)
        7 -> CompletionScreenKt.onFinish(source as CompletionViewModel)
        8 -> PresetsScreenKt.runAction(source as Function0<*>)
        9 -> StationTimetableActivity.displayRailwayType(source as StationTimetableActivity)
        10 -> TrainCapabilitiesKt.capabilitiesOf(source as TrainSearchResult)
        11 -> (source as CharSequence).iterator()
        else -> source as List<*>
    }
}
