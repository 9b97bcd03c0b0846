/*
 * A one-argument function that picks its behavior from the integer a and works on two captured
 * values, b and c, plus the argument p1. Every branch casts all three to the types it needs. Some
 * branches forward a text value, set semantics actions, place children in a layout or complete a
 * pending result, and the rest hand off to static helpers or database adapters. A value of b, c or
 * p1 that does not match the chosen branch throws ClassCastException.
 */
package androidx.compose.foundation.text

import android.view.View
import androidx.compose.animation.core.a1
import androidx.compose.material.BottomSheetState
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.collapse
import androidx.compose.ui.semantics.expand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.sqlite.SQLiteConnection
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.valsatec.android.podcast.follow.db.FollowDbItem
import com.valsatec.android.podcast.follow.db.FollowDbItemDao_Impl
import com.yahoo.mobile.client.android.abu.common.ad.TaboolaHelper
import com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel.PersonalChallengeViewModel
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.viewholder.KimochiCardViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.customtab.CustomTabViewModel
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager
import com.yahoo.mobile.client.android.oldpilot.tv.db.dao.VideoDao_Impl
import kotlin.jvm.functions.Function1
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class x(val a: Int, val b: Any?, val c: Any?) : Function1<Any?, Any?> {
    /**
     * The branch is chosen by a on each call, but a never changes, so the same instance always
     * follows one path.
     */
    override fun invoke(p1: Any?): Any? {
        when (a) {
            0 -> {
                val value = b as TextFieldValue
                val onValueChange = c as Function1<TextFieldValue, Unit>
                val newValue = p1 as TextFieldValue
                // The callback fires only when the value really changed, so passing an equal
                // TextFieldValue notifies no one.
                if (!(value == newValue)) {
                    onValueChange.invoke(newValue)
                }
                return Unit
            }
            1 -> {
                val state = b as BottomSheetState
                val scope = c as CoroutineScope
                val receiver = p1 as SemanticsPropertyReceiver
                // With one anchor or none there is nowhere to move, so no semantics action is
                // added.
                if (state.anchoredDraggableState.anchors.size > 1) {
                    // Only the action that changes state is offered: collapse while not collapsed,
                    // expand while collapsed.
                    if (!state.isCollapsed) {
                        receiver.collapse {
                            scope.launch { state.collapse() }
                            // The action reports success as soon as the animation is launched,
                            // before the sheet has finished moving.
                            true
                        }
                    } else {
                        receiver.expand {
                            scope.launch { state.expand() }
                            true
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val placeables = b as ArrayList<Placeable>
                val offsets = c as IntArray
                val scope = p1 as Placeable.PlacementScope
                val size = placeables.size
                // Each child is placed at x 0 and at the y offset with the same index. For
                // example, offsets [0, 40] put the second child 40 pixels below the first. offsets
                // needs at least as many entries as there are placeables, or the lookup throws.
                for (i in 0 until size) {
                    with(scope) { placeables[i].placeRelative(0, offsets[i]) }
                }
                return Unit
            }
            3 -> {
                val ad = b as SMTaboolaNativeAd
                val deferred = c as CompletableDeferred<Boolean?>
                val result = p1 as Boolean?
                ad.cachedResult = result
                // The cache is written before the deferred completes, so anything awaiting it runs
                // after the field is set. If the deferred was already completed, complete returns
                // false and keeps the old result, while the cache still takes the new one.
                deferred.complete(result)
                return Unit
            }
            4 -> {
                val dao = b as FollowDbItemDao_Impl
                val item = c as FollowDbItem
                val connection = p1 as SQLiteConnection
                // The item is deleted or updated through the DAO's adapter on the connection
                // supplied by the caller.
                dao.deleteOrUpdateAdapter.handle(connection, item)
                return Unit
            }
            5 -> {
                return KimochiCardViewHolder.onPersonalChallengeItemClicked(
                    b as KimochiCardViewHolder,
                    c as View,
                    p1 as PersonalChallengeViewModel
                )
            }
            6 -> {
                val request = b as TaboolaHelper.StreamAdManagerRequest
                val mapper = c as a1
                val position = p1 as Int
                return CustomTabViewModel.createTaboolaAd(request, mapper, position)
            }
            7 -> {
                return NotificationSubscriptionsManager.onSubscriptionResult(
                    b as String,
                    c as Function1<Any?, Any?>,
                    p1 as Boolean
                )
            }
            else -> {
                // Every a outside 0 through 7 reaches this branch, including negatives.
                val dao = b as VideoDao_Impl
                val videos = c as List<*>
                val connection = p1 as SQLiteConnection
                return VideoDao_Impl.handleVideoList(dao, videos, connection)
            }
        }
    }
}
