/*
 * Dispatches one incoming value to one of nine actions selected by the fixed code in a: placing a
 * placeable at the origin, running a callback on a view's thread, feeding a drag to an observer,
 * testing collection membership, creating a snapshot and recording its id, or forwarding to
 * adapter, fragment, view-model and message helpers. The captured object b and the input are cast
 * per branch, and any code outside 0 to 7 takes the message-injection branch.
 */
package androidx.compose.foundation.lazy

import android.os.Looper
import androidx.compose.foundation.text.TextDragObserver
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.internal.c
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.d
import androidx.compose.runtime.snapshots.lock
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.Placeable
import com.google.firebase.messaging.RemoteMessage
import com.yahoo.mobile.client.android.mcs.adapter.StoreFrontRewardDailyDealsAdapter
import com.yahoo.mobile.client.android.mcs.config.MCSUserProfile
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.fragment.web.MCSWebPageFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.follow.FollowTabViewModel
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager

// Single-argument function that runs one of several callbacks, chosen by [a], on the captured object [b].
class y(
    val b: Any?,
    val a: Int
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? = when (a) {
        0 -> {
            val regular = b as Placeable
            val scope = input as Placeable.PlacementScope

            // Places the placeable with no offset, at the top-left of the parent.
            with(scope) { regular.place(0, 0) }
            Unit
        }
        1 -> {
            val provider = b as AndroidTextContextMenuToolbarProvider
            val lambdaCallback = input as () -> Unit
            val view = provider.a
            // Run directly on the view's thread, otherwise post to its handler
            if (view.handler?.looper == Looper.myLooper()) {
                lambdaCallback()
            } else {
                view.handler?.post(c(lambdaCallback, 0))
            }
            Unit
        }
        2 -> {
            val observer = b as TextDragObserver
            val change = input as PointerInputChange

            // Only the movement since the previous pointer event is passed on. The change is then
            // consumed, so later handlers see it as already used.
            observer.onDrag(change.positionChange())
            change.consume()
            Unit
        }
        3 -> {
            val collection = b as Collection<Any?>

            // Returns a Boolean, unlike the Unit-returning branches.
            collection.contains(input)
        }
        4 -> {
            val block = b as (SnapshotIdSet) -> Snapshot
            val parentIds = input as SnapshotIdSet
            val observers = androidx.compose.runtime.snapshots.a

            // The snapshot is created outside the lock. Only the update of the id set in d is
            // synchronized, so concurrent callers do not overwrite each other's additions.
            val newSnapshot = block.invoke(parentIds)

            synchronized(lock) {
                // set returns a new SnapshotIdSet with the id included, which replaces the value
                // in d.
                d = d.set(newSnapshot.snapshotId)
            }
            newSnapshot
        }
        5 -> {
            val adapter = b as StoreFrontRewardDailyDealsAdapter
            val list = input as List<Nothing>

            MCSStoreFrontRewardFragment.submitDailyDealsList(adapter, list)
        }
        6 -> {
            val fragment = b as MCSWebPageFragment
            val profile = input as MCSUserProfile

            MCSWebPageFragment.reloadOnProfileChange(fragment, profile)
        }
        7 -> {
            val viewModel = b as FollowTabViewModel
            val isLogin = input as Boolean

            FollowTabViewModel.onLoginStatusChanged(viewModel, isLogin)
        }
        else -> {
            val manager = b as MessageSubscribeManager
            val message = input as RemoteMessage

            MessageSubscribeManager.injectRemoteMessage(manager, message)
        }
    }
}
