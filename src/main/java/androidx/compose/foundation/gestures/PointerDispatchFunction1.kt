/*
 * Routes one argument to one of ten callbacks picked by caseIndex. The captured value and the case
 * are fixed at construction, and each invoke casts both to that case's types, so a mismatched
 * pairing fails with ClassCastException. Indices from 9 up, and negative ones, all land in the
 * final branch. Cases 0 to 4 do inline Compose work on pointers, placement, selection state,
 * density and a plain call. The rest forward to handlers on view models, an activity, an adapter
 * and a drawer.
 */
package androidx.compose.foundation.gestures

import androidx.compose.foundation.text.selection.Selection
import androidx.compose.material.DrawerKt
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Density
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberPanelViewModel
import com.yahoo.mobile.client.android.abu.membership.model.Dryrun
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardSpecialBonusAdapter
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreferencesearch.TabPreferenceSearchPreviewDrawer

/** Runs one of several single-argument lambda bodies, selected by [caseIndex]. */
class PointerDispatchFunction1(
    @JvmField val capturedArg: Any?,
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? = when (caseIndex) {
        // The x component is read before consume() runs; a move of (12, -5) passes 12 to the
        // captured callback and drops the -5.
        0 -> {
            val change = param as PointerInputChange
            // Reports only the horizontal part of the pointer movement.
            (capturedArg as (PointerInputChange, Float) -> Any?).invoke(change, change.positionChange().x)
            change.consume()
            Unit
        }
        // Places the captured Placeable at the parent's origin with no offset.
        1 -> with(param as Placeable.PlacementScope) { (capturedArg as Placeable).place(0, 0) }
        2 -> {
            (capturedArg as MutableState<Selection?>).value = param as Selection?
            Unit
        }
        // Ignores the argument and converts DrawerKt.b to pixels with the captured Density.
        3 -> with(capturedArg as Density) { DrawerKt.b.toPx() }
        // Calls the captured function, ignoring the argument and discarding the function's result.
        4 -> (capturedArg as Function0<*>).invoke().let { Unit }
        5 -> MemberPanelViewModel.onDryrunChanged(capturedArg as MemberPanelViewModel, param as Dryrun)
        6 -> AbuBrowserActivity.loadPcaUrl(capturedArg as AbuBrowserActivity, param as String)
        7 -> MCSStoreFrontRewardFragment.submitSpecialBonusList(capturedArg as StoreFrontRewardSpecialBonusAdapter, param as List<*>)
        8 -> MyTabViewModel.onChallengeListChanged(capturedArg as MyTabViewModel, param as List<*>)
        else -> TabPreferenceSearchPreviewDrawer.onStreamListChanged(capturedArg as TabPreferenceSearchPreviewDrawer, param as List<*>)
    }
}
