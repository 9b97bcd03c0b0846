/*
 * Bundles ten one-argument functions that each use two captured values, b and c, with a choosing
 * the body. Each branch casts b, c and the argument to the types it expects, so a mismatch throws
 * ClassCastException at call time. Branches 0 to 3 and the fallback do their work here: they set
 * up a dispose action, place layouts, or pass a result on to a deferred or future. Branches 4 to 8
 * only forward the three values to functions defined elsewhere, and any a above 8 takes the
 * future-completion fallback.
 */
package androidx.compose.foundation.lazy.layout

import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.util.fastForEach
import androidx.sqlite.SQLiteConnection
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.yahoo.mobile.client.android.abu.membership.mgm.MGMInputPanelActivity
import com.yahoo.mobile.client.android.abu.membership.tos.ATosData
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.curation.bookmark.db.BookmarkDbItemDao_Impl
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.KimochiCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao_Impl
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.AdsMerger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import java.util.concurrent.CompletableFuture

/** Shared one-argument function with two captured values [b] and [c]; [a] selects the body to run. */
class y(
    @JvmField val a: Int,
    @JvmField val b: Any?,
    @JvmField val c: Any?,
) : (Any?) -> Any? {
    override fun invoke(scope: Any?): Any? = when (a) {
        // Subtracts c from holder.c as soon as the effect runs, and adds it back only when the
        // effect is disposed, so the removal lasts as long as the effect stays in composition.
        0 -> (scope as DisposableEffectScope).let { disposableScope -> (b as LazySaveableStateHolder).let { holder -> holder.c -= c; disposableScope.onDispose { holder.c += c } } }
        // Places the main placeable and then every other one at (0, 0), stacked on top of each
        // other; placeRelative mirrors positions in right-to-left layouts.
        1 -> (b as Placeable).let { mainPlaceable -> (c as ArrayList<Placeable>).let { otherPlaceables -> with(scope as Placeable.PlacementScope) { mainPlaceable.placeRelative(0, 0); otherPlaceables.fastForEach { it.placeRelative(0, 0) } } } }
        // Lays placeables left to right by adding up their widths, then places every visual
        // placeable at the final x. Example: widths 30 and 20 go at x 0 and 30, and the visual
        // ones go at 50. A null visual list is skipped.
        2 -> (b as ArrayList<Placeable>).let { placeables -> (c as List<Placeable>?).let { visualPlaceables -> with(scope as Placeable.PlacementScope) { var x = 0; placeables.fastForEach { it.placeRelative(x, 0); x += it.width }; visualPlaceables?.fastForEach { it.placeRelative(x, 0) }; Unit } } }
        // Stores the nullable fired flag on the ad, then completes the deferred with that same
        // value so waiters see what was stored.
        3 -> (b as SMTaboolaNativeAd).let { thisRef ->
            val fired = scope as Boolean?
            thisRef.visibleBeaconFired = fired
            (c as CompletableDeferred<Boolean?>).complete(fired)
            Unit
        }
        // Like the next four branches, only casts the captured values and the argument and
        // forwards them.
        4 -> MGMInputPanelActivity.retryActionForTosData(b as MGMInputPanelActivity, c as Function0<*>, scope as ATosData)
        5 -> BookmarkDbItemDao_Impl.runStatementWithArgs(b as String, c as List<*>, scope as SQLiteConnection)
        6 -> KimochiCardViewHolder.onPersonalChallengeRowClicked(b as KimochiCardViewHolder, c as View, scope as PersonalChallengeViewModel)
        7 -> VideoDao_Impl.runStatementWithArgs(b as String, c as Array<String>, scope as SQLiteConnection)
        8 -> AdsMerger.takeNextAd(b as List<*>, c as AdsMerger, scope as Int)
        else -> (b as CompletableFuture<Any?>).let { future -> (c as Deferred<Any?>).let { deferred ->
            try {
                // getCompleted throws if the deferred has not finished or finished with an
                // exception; the catch passes that exception on to the future instead of letting
                // it escape.
                future.complete(deferred.getCompleted())
            } catch (e: Throwable) {
                future.completeExceptionally(e)
            }
            Unit
        } }
    }
}
