/*
 * Binds a captured target to one behaviour picked by selector, and applies that behaviour to the
 * argument on each invoke. Several selectors turn Compose state into scroll consumption or layout
 * offsets. Selectors 7 and up forward target and argument to static helpers on the target's class.
 * The result type depends on the branch, so each caller must know which selector it built.
 */
package androidx.compose.foundation

import androidx.collection.MutableObjectIntMap
import androidx.compose.material3.DrawerDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RememberObserverHolder
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import com.valsatec.android.podcast.ui.discover.viewmodel.DiscoverPageFragmentViewModel
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.oldpilot.livechat.LiveActivity
import com.yahoo.mobile.client.android.oldpilot.settings.my.MySettingFragment
import com.yahoo.mobile.client.android.oldpilot.tv.model.Video
import kotlin.math.roundToInt

class f2 (val target: Any?, val selector: Int
    ) : Function1<Any?, Any?>{
    override fun invoke(p1:Any?): Any? {
        return when(selector){
            0->{
                val state = (target as ScrollState)
                val delta = (p1 as Float)
                // The leftover fraction from the previous call, stored in e, is added so that
                // rounding losses carry forward. Example: value 10, e 0.3 and delta 5.4 give 15.7.
                // Nothing is clamped, 5.7 rounds to 6, value becomes 16 and e becomes -0.3.
                val absolute = state.value + delta + state.e
                val clampedAbsolute = absolute.coerceIn(0f, state.maxValue.toFloat())
                // Example of clamping: value 98, max 100, e 0 and delta 5 give absolute 103, which
                // is clamped to 100, so changed is true and only 2 is consumed.
                val changed = absolute != clampedAbsolute
                val deltaToConsume = clampedAbsolute - state.value
                val consumedDelta = Math.round(deltaToConsume)
                state.a.setIntValue(state.value + consumedDelta)
                state.e = deltaToConsume - consumedDelta
                // When clamping happened, only the part actually applied is reported. Otherwise
                // the caller's delta is returned unchanged, even if the applied amount differs
                // because of e.
                if (changed) deltaToConsume else delta
            }
            1 -> {
                (target as MutableState<LayoutCoordinates?>).value = p1 as LayoutCoordinates
                Unit
            }
            2 -> {
                val state = (target as DrawerState)
                val density = (p1 as Density)
                val currentOffset = state.currentOffset
                // The offset is NaN until the drawer has a position. In that case an open drawer
                // sits at 0 and a closed one sits a full DrawerDefaults.MaximumDrawerWidth, in
                // pixels, to the left.
                val x = if (!currentOffset.isNaN()) {
                    currentOffset.roundToInt()
                } else {
                    if (state.isOpen) 0 else -with(density) { DrawerDefaults.MaximumDrawerWidth.roundToPx() }
                }
                IntOffset(x, 0)
            }
            3 -> {
                val state = (target as State<Dp>)
                val density = (p1 as Density)
                // Turns the Dp state into whole pixels using the given density, for a
                // horizontal-only offset.
                val xPx = with(density) { state.value.roundToPx() }
                IntOffset(xPx, 0)
            }
            // The argument matches if it is the target itself or a RememberObserverHolder whose
            // wrapped value is the target. For other types, as? yields null.
            4 -> p1 === target || (p1 as? RememberObserverHolder)?.wrapped === target
            5 -> {
                val observer = (target as SnapshotStateObserver)
                // When i is set, reads are ignored. Otherwise the work runs while holding the lock
                // on g, so it cannot run at the same time as other code that locks g.
                if (!observer.i) {
                    synchronized(observer.g) {
                        // The !! operators throw NullPointerException if j_2 or b is unset.
                        val map = observer.j_2!!
                        val scope = map.b!!
                        val token = map.d
                        var recordedValues = map.c
                        // The map of recorded values is created on first use and stored both in c
                        // and in f under the current scope, so later calls for the same scope
                        // reuse it.
                        if (recordedValues == null) {
                            recordedValues = MutableObjectIntMap()
                            map.c = recordedValues
                            map.f.set(scope, recordedValues)
                        }
                        map.c(p1, token, scope, recordedValues)
                    }
                }
                Unit
            }
            6 -> {
                (target as DiscoverPageFragmentViewModel).pourData()
                Unit
            }
            // Selectors 7 and 8 return whatever the helper returns. Any selector above 8 (or below
            // 0) falls through to the last branch, which expects p1 to be a String.
            7 -> MCSStoreFrontRewardFragment.registerHeaderClickListener(target as MCSStoreFrontRewardFragment, p1 as AdapterEventHub)
            8 -> LiveActivity.handleVideoLoaded(target as LiveActivity, p1 as Video)
            else -> MySettingFragment.applyTabListVersion(target as MySettingFragment, p1 as String)
        }
    }

}
