/*
 * Bundles several one-argument functions in one class. `a` selects the branch, `b` holds the value
 * captured at construction, and the argument of `invoke` is cast to the type that branch expects.
 * Placement branches need a Placeable.PlacementScope argument, because measure and place only run
 * inside one. Any `a` outside 0 to 13 falls to the JSON branch.
 */
package androidx.compose.foundation.layout

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.selectionHandleInfoKey
import androidx.compose.material.BackdropScaffoldState
import androidx.compose.material3.y6
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutableLongStateImpl
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorProducer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Constraints
import com.quatador.mobile.ads.sponsoredmoments.ui.SMAdPlacement
import com.valsatec.android.podcast.ui.search.searchresult.SearchResultViewModel
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.oldpilot.entity.EntityFragment
import com.yahoo.mobile.client.android.oldpilot.entity.EntityViewModel
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListViewModel
import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxFragment
import com.yahoo.mobile.client.android.traffic.metro.MetroActivity
import kotlinx.serialization.json.JsonElement

class j2(val b: Any?, val a: Int)
    : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (a) {
            0 -> {
                val measurable = b as Measurable
                with(value as Placeable.PlacementScope) {
                    // Measures with fixed 0×0 constraints, which forces the child to zero size,
                    // then places it at the origin.
                    measurable.measure(Constraints.fixed(0, 0)).place(0, 0)
                }
                Unit
            }
            1 -> {
                val provider = b as OffsetProvider
                val receiver = value as SemanticsPropertyReceiver
                // Marks the node as showing a cursor handle at the position the provider gives
                // when semantics are built, anchored at its middle and marked visible.
                receiver[selectionHandleInfoKey] = SelectionHandleInfo(
                    Handle.Cursor,
                    provider.provide(),
                    SelectionHandleAnchor.Middle,
                    true
                )
                Unit
            }
            2 -> {
                val state = b as BackdropScaffoldState
                // Ignores the argument and returns `c` converted to pixels within the scope that
                // `state.a()` returns.
                with(state.a()) { androidx.compose.material.c.toPx() }
            }
            3 -> {
                val placeable = b as Placeable
                with(value as Placeable.PlacementScope) {
                    placeable.place(0, 0)
                }
                Unit
            }
            4 -> {
                val producer = b as ColorProducer?
                val scope = value as CacheDrawScope
                // Records the content into a fresh layer from the cache scope, then draws with
                // that layer. The producer is read while the cache is built, and a null producer
                // leaves the layer untinted.
                val layer = scope.obtainGraphicsLayer()
                with(scope) {
                    layer.record(block = y6(1))
                }
                if (producer != null) {
                    layer.colorFilter = ColorFilter.tint(producer())
                }
                scope.onDrawWithContent(androidx.compose.foundation.t(layer, 6))
            }
            // Stores the coordinates, or null, into the state, so readers of that state see the
            // latest value.
            5 -> {
                (b as MutableState<LayoutCoordinates?>).value = value as LayoutCoordinates?
                Unit
            }
            // The argument must be a non-null Long, because the cast to Long fails on null.
            6 -> {
                (b as SnapshotMutableLongStateImpl).longValue = value as Long
                Unit
            }
            7 -> {
                (b as SearchResultViewModel).pourData()
                Unit
            }
            // Branches 8 to 13 pass `b` as the first argument and `value` as the second, and
            // return the result of the call.
            8 -> EntityFragment.onViewStateChanged(b as EntityFragment, value as EntityViewModel.State)
            9 -> FirstScreenController.handleCallback(b as FirstScreenController, value as (Any?) -> Any?)
            10 -> MyTabViewModel.onAdPlacementChanged(b as MyTabViewModel, value as SMAdPlacement)
            11 -> ChallengeListViewModel.onAdPlacementChanged(b as ChallengeListViewModel, value as SMAdPlacement)
            12 -> MboxFragment.bindMessage(b as ComposeView, value as MboxMessage)
            13 -> MetroActivity.onLocationPermissionDenied(b as MetroActivity, value as List<*>)
            else -> {
                val encoder = b as kotlinx.serialization.json.internal.b
                val element = value as JsonElement
                // Writes the JSON element under the encoder's current tag.
                encoder.b(encoder.currentTag, element)
                Unit
            }
        }
    }
}
