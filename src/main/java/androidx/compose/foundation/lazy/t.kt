/*
 * Dispatches one incoming value to one of eleven actions selected by the fixed code in a: building
 * a list state, consuming a drag delta on a staggered grid state, setting layer alpha, forwarding
 * to view, view-model, adapter and notification helpers, appending to a string list, or cancelling
 * an array of channels. The captured object b and the input are cast to whatever the chosen action
 * needs. A value of the wrong type fails at the cast, and any code outside 0 to 9 takes the
 * channel-cancelling branch.
 */
package androidx.compose.foundation.lazy

import android.content.Context
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureResult
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.google.android.gms.maps.StreetViewPanoramaView
import com.google.maps.android.compose.streetview.c
import com.yahoo.mobile.client.android.abu.membership.api.KimochiData
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelViewModel
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardHotKeywordAdapter
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.newsearch.SearchControlFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed

// Single-argument function that runs one of several callbacks, chosen by [a], on the captured object [b].
class t(
    val b: Any?,
    val a: Int
) : (Any?) -> Any? {

    /**
     * The when is evaluated on every call, so the same instance always runs the same branch, and
     * the branch's last expression is the returned value.
     */
    override fun invoke(input: Any?): Any? = when (a) {
        0 -> {
            val state = b as LazyLayoutCacheWindow
            val coords = input as List<Int>

            // The input list must hold at least two elements, read as the first and second
            // constructor arguments.
            LazyListState(state, coords[0], coords[1])
        }
        1 -> {
            val state = b as LazyStaggeredGridState
            // The incoming value is negated here and negated back on return, so the caller sees
            // the consumed amount in its own sign.
            var delta = -(input as Float)

            // A negative delta with no room forward, or a positive one with no room backward, is
            // consumed as zero, and the state is left untouched.
            if ((delta < 0 && !state.canScrollForward) ||
                (delta > 0 && !state.canScrollBackward)
            ) {
                delta = 0f
            } else {
                // Entry requires the value in o to be within half a pixel of zero; anything larger
                // fails with an IllegalStateException before delta is added.
                if (!(abs(state.o) <= 0.5f)) {
                    throwIllegalStateException("entered drag with non-zero pending scroll")
                }
                state.o += delta

                if (abs(state.o) > 0.5f) {
                    val resolveOld = state.d
                    val scrollBefore = state.o
                    // Only the whole-pixel part is tried without remeasuring; for example o = -3.2
                    // tries an offset of -3.
                    val intOffset = scrollBefore.roundToInt()

                    var finalResult: LazyStaggeredGridMeasureResult? =
                        resolveOld.value.copyWithScrollDeltaWithoutRemeasure(
                            intOffset,
                            !state.a
                        )

                    // When b is set, it must also shift by the same offset; if it cannot,
                    // finalResult is cleared so both fall back together.
                    if (finalResult != null) {
                        val newPrefetchState = state.b
                        if (newPrefetchState != null) {
                            val resNew =
                                newPrefetchState.copyWithScrollDeltaWithoutRemeasure(
                                    intOffset,
                                    true
                                )
                            if (resNew != null) {
                                state.b = resNew
                            } else {
                                finalResult = null
                            }
                        }
                    }

                    if (finalResult != null) {
                        state.applyMeasureResult(finalResult, state.a, true)
                        state.v.invalidateScope()

                        state.a(
                            scrollBefore - state.o,
                            finalResult
                        )
                    } else {
                        // Without a usable copy, a full remeasure is requested and the callback
                        // receives the previous result instead.
                        state.h?.forceRemeasure()
                        state.a(
                            scrollBefore - state.o,
                            resolveOld.value
                        )
                    }
                }

                // Report only what was consumed when a pending scroll remains
                if (!(abs(state.o) <= 0.5f)) {
                    // For example, delta -3.2 with -0.8 still in o reports -2.4 consumed, returns
                    // 2.4 and clears o.
                    delta -= state.o
                    state.o = 0f
                }
            }
            -delta
        }
        2 -> {
            val containerProvider = b as State<Float>
            val scope = input as GraphicsLayerScope

            // The alpha is read from the State each time this block runs.
            scope.alpha = containerProvider.value
            Unit
        }
        3 -> {
            val view = b as StreetViewPanoramaView
            val context = input as Context

            c(view, context)
        }
        4 -> {
            val viewModel = b as MemberPanelViewModel
            val data = input as KimochiData

            MemberPanelViewModel.onKimochiChanged(viewModel, data)
        }
        5 -> {
            val adapter = b as StoreFrontRewardHotKeywordAdapter
            val listHotKeywords = input as List<Nothing>

            MCSStoreFrontRewardFragment.submitHotKeywordList(
                adapter,
                listHotKeywords
            )
        }
        6 -> {
            val fragment = b as SearchControlFragment
            val query = input as String

            SearchControlFragment.removeHistoryKeyword2(fragment, query)
        }
        7 -> {
            val presenter = b as MyTabViewModel
            val items = input as List<Nothing>

            MyTabViewModel.updatePromoBannerList(presenter, items)
        }
        8 -> {
            val notifier = b as (Exception?) -> Unit
            val exception = input as Exception?

            MessageSubscribeManager.notifyResultSimple(notifier, exception)
        }
        9 -> {
            val list = b as ArrayList<String>
            val string = input as String

            // Duplicates are kept, because add on an ArrayList never rejects them.
            list.add(string)
            Unit
        }
        else -> {
            val pipes = b as Array<ReceiveChannel<*>>
            val cause = input as Throwable?

            var rootFailure: Throwable? = null
            // Every channel is attempted even after a failure. The first throwable is kept and
            // later ones are attached to it as suppressed, then it is thrown after the loop.
            for (channel in pipes) {
                try {
                    channel.cancelConsumed(cause)
                } catch (exception: Throwable) {
                    if (rootFailure == null) {
                        rootFailure = exception
                    } else {
                        rootFailure.addSuppressed(exception)
                    }
                }
            }
            if (rootFailure != null) {
                throw rootFailure
            }
            Unit
        }
    }
}
