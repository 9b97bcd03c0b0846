/*
 * Wraps a captured target and an index into a no-argument function whose result is recomputed on
 * every invoke. Index 0 to 4 read or advance Compose state: scroll position, anchored-drag
 * progress, stored layout coordinates, a density conversion and flushing the changes a
 * SnapshotStateObserver has collected. The remaining indices forward the target to platform
 * services, databases or static helpers on its class. Callers must cast the result to the type
 * their index produces.
 */
package androidx.compose.foundation

import android.content.Context
import android.location.LocationManager
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.savedStateHandlesVM
import androidx.work.impl.utils.PreferenceUtils
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.ads.taboola.TaboolaAdsTestFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.db.ContentFeedbackDatabase_Impl
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragmentEventListener
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.openNewPresetFromEmpty
import com.yahoo.mobile.client.android.oldpilot.tv.db.TvDatabase_Impl
import com.yahoo.mobile.client.android.traffic.bike.BikeComposeActivity
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.result.hasBike
import kotlin.math.abs
import kotlin.reflect.KType

class g2(val target: Any?, val idx: Int) : Function0<Any?>{
    override fun invoke(): Any? {
        return when(idx){
            0 -> {
                (target as ScrollState).run {
                    // This is true while the scroll can still move forward, and false once value
                    // has reached maxValue.
                    value < maxValue
                }

            }
            1 -> {
                (target as AnchoredDraggableState<Any?>).run {
                    // Progress is measured from the settled anchor toward the target anchor.
                    // Example: settled at 0, target at 200 and offset 50 give (50 - 0) / 200 =
                    // 0.25.
                    val a = anchors.positionOf(settledValue)
                    val distance = anchors.positionOf(targetValue) - a
                    // When both anchors share a position, the distance is about zero and dividing
                    // by it is avoided by reporting full progress.
                    if (abs(distance) > 1e-6f) {
                        // requireOffset throws if no offset has been set yet.
                        val progress = (requireOffset() - a) / distance
                        // Values within 1e-6 of either end snap to 0 or 1, and anything outside
                        // the range is clamped, so the result always lies in 0 to 1.
                        if (progress < 1e-6f) 0f
                        else if (progress > 1f - 1e-6f) 1f
                        else progress
                    } else {
                        1f
                    }
                }

            }
            2 -> {
                (target as MutableState<LayoutCoordinates?>).run {
                    // Throws IllegalStateException if no coordinates have been stored yet, for
                    // example by selector 1 of f2.
                    checkNotNull(value)
                }

            }
            3 -> {
                // Converts a fixed 400 dp using the target density. At density 2 this gives 800f.
                with(target as Density) { 400.dp.toPx() }
            }
            4 -> {
                (target as SnapshotStateObserver).run {
                    do {
                        synchronized(g) {
                            // The flag c stops a nested call on the same thread from processing
                            // the same entries again while they are being walked. The lock on g is
                            // reentrant, so it alone would not block such a call.
                            if (!c) {
                                c = true
                                try {
                                    // Notify every scope map of its changed scopes, then forget them
                                    f.forEach {
                                        it.g.forEach { scope ->
                                            it.a(scope)
                                        }
                                        it.g.clear()
                                    }
                                } finally {
                                    // The flag is reset in finally so that an exception thrown
                                    // while notifying does not block every later flush.
                                    c = false
                                }
                            }
                        }
                    } while (a())
                }
                Unit
            }
            5 -> {
                (target as ViewModelStoreOwner).savedStateHandlesVM

            }
            6 -> {
                (target as PreferenceUtils).getLastCancelAllTimeMillis()

            }
            7 -> {
                val systemService = (target as LocationServiceManager).context.getSystemService(
                    Context.LOCATION_SERVICE)
                // Casting to a non-null type throws if the service is unavailable and
                // getSystemService returns null.
                systemService as LocationManager

            }
            8 -> {
                // Indices 8 to 15 each delegate to one helper and return its result.
                AbuBrowserActivity.handleLoginSuccess(target as AbuBrowserActivity)

            }
            9 -> {
                TaboolaAdsTestFragment.createAdManagerAdFetcherPair(target as TaboolaAdsTestFragment)

            }
            10 -> {
                ContentFeedbackDatabase_Impl.createContentFeedbackDao(target as ContentFeedbackDatabase_Impl)
            }
            11 -> {
                LifeToolsFragmentEventListener.clearCarrierBarcode(target as LifeToolsFragment)
            }
            12 -> {
                (target as HomeViewModel).openNewPresetFromEmpty()
            }
            13 -> {
                TvDatabase_Impl.createVideoDao(target as TvDatabase_Impl)
            }
            14 -> {
                BikeComposeActivity.renderContent(target as BikeComposeActivity)
            }
            15 -> {
                (target as TrainSearchResult).hasBike()
            }
            else -> {
                (target as List<KType>).get(index = 0).classifier
            }
        }
    }

}
