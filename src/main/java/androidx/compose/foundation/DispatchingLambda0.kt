/*
 * Implements a zero-argument function whose body is chosen by the integer a from sixteen branches.
 * Each branch casts the captured b to the type it expects, then either reads a value from it or
 * runs an action on it. One class can thus stand in for many different lambdas, with a fixed at
 * construction deciding which one runs. If b does not have the type the chosen branch casts to,
 * the call throws ClassCastException.
 */
package androidx.compose.foundation

import android.view.View
import android.view.inputmethod.BaseInputConnection
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest
import androidx.compose.foundation.text.input.internal.selection.TextFieldMagnifierNodeImpl28
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.carousel.CarouselState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.tooling.ComposeViewAdapter
import com.yahoo.mobile.client.android.abu.common.utils.EdgeToEdgeUtils
import com.yahoo.mobile.client.android.oldpilot.ApplicationModule
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyActivityProductFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.HomeViewModel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.ui.home.quickStart
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder.DayCounterViewHolder
import com.yahoo.mobile.client.android.oldpilot.quizcampaign.QuizCampaignResultFragment
import com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult.isLastItemNearEnd
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult
import com.yahoo.mobile.client.android.traffic.railway.ui.result.hasWheelChair

/**
 * Zero-argument function that runs one of several small bodies, selected by [a],
 * with the captured value [b].
 */
class d2(@JvmField val b: Any?, @JvmField val a: Int) : Function0<Any?> {
    /**
     * The branch is chosen on every call, but a is a val, so a given instance always runs the same
     * branch. Values 0 to 14 have their own branches, and any other value, negative ones included,
     * falls to the else branch.
     */
    override fun invoke(): Any? = when (a) {
        // Returns the node's o.maxValue converted to Float with toFloat.
        0 -> (b as ScrollNode).o.maxValue.toFloat()
        1 -> {
            b as LegacyTextInputMethodRequest
            // Opens a new BaseInputConnection on the request's a, and the false argument marks it
            // as not being a full editor.
            BaseInputConnection(b.a, false)
        }
        2 -> {
            (b as TextFieldMagnifierNodeImpl28).run {
                // The magnifier center is computed only when t is set or the current drag was
                // started by touch; for any other input type the result is Offset.Unspecified.
                if (t ||
                    r.directDragGestureInitiator == TextFieldSelectionState.InputType.Touch
                ) {
                    calculateSelectionMagnifierCenterAndroid(
                        q,
                        r,
                        s,
                        magnifierSize
                    )
                } else {
                    Offset.Unspecified
                }
            }
        }
        3 -> {
            (b as TextStringSimpleNode).apply {
                // A is cleared before the semantics, measurement and draw invalidations, and the
                // branch then returns true.
                A = null
                invalidateSemantics()
                invalidateMeasurement()
                invalidateDraw()
            }
            true
        }
        // requireOffset throws if the sheet's offset has not been initialized yet, so this branch
        // must not run before the sheet is laid out.
        4 -> (b as BottomSheetScaffoldState).bottomSheetState.requireOffset()
        5 -> {
            (b as MutableState<Boolean>).value = true
            Unit
        }
        // The Companion receiver only scopes the block. The result is the third element of the
        // captured list as an Int, and a list with fewer than three elements throws
        // IndexOutOfBoundsException.
        6 -> CarouselState.Companion.run { (this@d2.b as List<*>)[2] as Int }
        7 -> {
            (b as ComposeViewAdapter)
            // The adapter's first child must be a ComposeView. The safe cast on the next line
            // skips invalidation when that view's first child is not a ViewRootForTest.
            val composeView = b.getChildAt(0) as ComposeView
            (composeView.getChildAt(0) as? ViewRootForTest)?.invalidateDescendants()
            // Runs after the invalidation so pending snapshot changes are applied and observers
            // are notified; the Unit it returns is the branch result.
            Snapshot.sendApplyNotifications()
        }
        // Branches 8 to 14 and the else branch each forward b, cast to the named type, to one
        // method and return what that method returns.
        8 -> EdgeToEdgeUtils.applyEdgeToEdge(b as View)
        9 -> ApplicationModule.createLinkOpenerManager(b as ApplicationModule)
        10 -> {
            RushBuyActivityProductFragment.initMemberPanelAdapter(b as RushBuyActivityProductFragment)
        }
        11 -> quickStart(b as HomeViewModel)
        12 -> DayCounterViewHolder.hideAnimation(b as DayCounterViewHolder)
        13 -> QuizCampaignResultFragment.onCoverBackClicked(b as QuizCampaignResultFragment)
        14 -> isLastItemNearEnd(b as LazyListState)
        else -> hasWheelChair(b as TrainSearchResult)
    }
}
