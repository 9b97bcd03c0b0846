/*
 * Builds a zero-argument function that captures one value at construction and, on each call, casts
 * that value by switchVar, then reads it, toggles it or passes it on. Results range from a Boolean
 * transition check, a pair of anchor state and a pixel threshold, to Unit after a state flip or
 * work enqueue, to whatever the fragment and view-holder helpers return. The captured value is
 * never replaced, so every call on a given instance works on the same object.
 */
package androidx.compose.animation.core

import android.view.View
import androidx.compose.foundation.text.input.internal.CursorAnchorInfoController
import androidx.compose.material.AnchoredDraggableState
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.style.a_2
import androidx.compose.ui.unit.Density
import androidx.fragment.app.Fragment
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.utils.EnqueueRunnable
import coil3.decode.Decoder
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.mcs.network.service.MCSPrismServiceProvider
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.activity.`MainActivity$setupScrollAwareEventListener$1`
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.ClipStreamFragment
import com.yahoo.mobile.client.android.oldpilot.disneyland.presentation.DisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowTabFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.CurrencyViewHolder
import com.yahoo.mobile.client.android.traffic.metro.StaticMetroFragment
import com.yahoo.mobile.client.android.traffic.railway.ui.home.DateRow

/**
 * captured is the object every branch works on; its runtime type must match the branch, or the
 * cast throws ClassCastException.
 */
class i0(val captured: Any?, val switchVar: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (switchVar) {
            // True while the target differs from the current state, or while the transition
            // reports it is running, or while h.value is true; the checks short-circuit from left
            // to right.
            0 -> return (captured as Transition<*>).let {
                it.targetState != it.currentState || it.isRunning ||
                    it.h.value
            }
            1 -> return (captured as CursorAnchorInfoController).a()
            2 -> {
                val state = captured as AnchoredDraggableState<*>
                // Pairing the two reads means one result reflects a change to either the anchors
                // or the target value.
                state.anchors to state.targetValue
            }
            3 -> {
                val mutableState = captured as MutableState<Boolean>
                val toSelectDateOption = mutableState.value
                // Flips the stored Boolean on every call: false becomes true and true becomes
                // false.
                mutableState.value = !toSelectDateOption
                return Unit
            }
            4 -> {
                val density = captured as Density
                density.run {
                    // Converts the dp threshold to pixels with the captured density; at density 2,
                    // for instance, a threshold of 100 dp would give 200f.
                    BottomSheetDefaults.VelocityThreshold.toPx()
                }
            }
            5 -> {
                val brush = captured as a_2
                brush.b
            }
            6 -> {
                val operation = captured as WorkContinuationImpl
                // The continuation is passed straight to the static enqueue, and the branch
                // returns Unit rather than any result from it.
                EnqueueRunnable.enqueue(operation)
                return Unit
            }
            7 -> {
                // Wraps the single factory in a one-element read-only list.
                listOf(captured as Decoder.Factory)
            }
            8 -> {
                EdgeToEdgeUtils.applyInsets(captured as View)
            }
            9 -> {
                (captured as MCSPrismServiceProvider).lazyCreatePrismService()
            }
            10 -> {
                (captured as SearchControlFragment).onDeleteAllHistoryRequested()
            }
            11 -> {
                `MainActivity$setupScrollAwareEventListener$1`.isHeaderIconVisible(captured as Fragment)
            }
            12 -> {
                (captured as ClipStreamFragment).readTabArgument()
            }
            13 -> {
                (captured as DisneylandFragment).getMaskViews()
            }
            14 -> {
                (captured as HkDisneylandFragment).maskViewsOf()
            }
            15 -> {
                (captured as FollowTabFragment).createAccountListener()
            }
            16 -> {
                (captured as CurrencyViewHolder).measureDefaultDisplayFieldHeight()
            }
            17 -> {
                (captured as StaticMetroFragment).isTaoyuanCity()
            }
            else -> {
                // Any switchVar above 17 builds a DateRow from the captured value, which must be a
                // () -> Unit.
                DateRow(captured as () -> Unit)
            }
        }
    }
}
