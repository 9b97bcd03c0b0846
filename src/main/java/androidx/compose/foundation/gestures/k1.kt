/*
 * Runs one of nineteen one-argument bodies chosen by a, against the argument and the captured b,
 * casting both to whatever the branch needs. Branch 3 mutates a list held in a shared Ref, so
 * repeated calls on one instance accumulate results over a traversal. Branch 7 reads and writes
 * several recomposer fields only while holding the lock on recomposer.c, and resumes any captured
 * continuation after releasing it. The final branch builds a Throwable reflectively, attaching the
 * cause in a separate step.
 */
package androidx.compose.foundation.gestures

import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.content.internal.getReceiveContentConfiguration
import androidx.compose.foundation.layout.`ContextualFlowRowOverflow$Companion$c`
import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.lazy.LazyListPrefetchResultScope
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardWatchMoreItemViewHolder
import com.yahoo.mobile.client.android.oldpilot.cozyland.model.toCozyEntityWithType
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.adapter.data.MyTabAdapterItemCollection
import com.yahoo.mobile.client.android.oldpilot.membership.DailyCheckInFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.SlackerTimerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.superhome.SuperHomeTabFragment
import kotlinx.coroutines.CancellationException
import org.json.JSONObject
import java.lang.reflect.Constructor
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

/**
 * Shared one-argument lambda: [a] selects the body to run, [b] is the captured value.
 */
class k1(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (a) {
        0 -> {
            // The transform is read from the State on every call, so storing a new function there
            // takes effect on the next invocation without recreating this lambda.
            val transform = (b as State<*>).value as (Offset) -> Offset
            transform(p1 as Offset)
        }
        1 -> composableLambdaInstance(
            2006590568,
            true,
            `ContextualFlowRowOverflow$Companion$c`(
                (p1 as FlowLayoutOverflowState),
                b as Function3<*, *, *, *>))
        2 -> {
            val scope = p1 as LazyListPrefetchResultScope
            (b as Function2<Any?, Any?, Any?>).invoke(scope.index, scope.mainAxisSize)
            Unit
        }
        3 -> {
            // The list in ref is created lazily on the first visited node, so ref.element stays
            // null if nothing is visited; visiting A then B yields [A.o, B.o].
            val ref = b as Ref.ObjectRef<MutableList<LazyLayoutPrefetchState>?>
            val descendant = (p1 as TraversablePrefetchStateNode).o
            val root = ref.element
            val elem = if (root != null) {
                root.add(descendant)
                root
            } else {
                mutableListOf(descendant)
            }
            ref.element = elem
            // Skipping the subtree means nodes nested under a collected node are not collected,
            // while traversal continues with the remaining nodes.
            TraversableNode.Companion.TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
        }
        4 -> {
            (b as LegacyTextFieldState).setInTouchMode((p1 as Boolean))
            Unit
        }
        5 -> {
            val node = b as TextFieldDecoratorModifierNode
            node.e()
            node.s.clearHandleDragging()
            // The listener is notified only when both a receive-content configuration and a
            // listener exist; otherwise the safe calls do nothing.
            node.getReceiveContentConfiguration()
                ?.receiveContentListener
                ?.onDragExit()
            Unit
        }
        6 -> {
            val placeable = b as Placeable
            with(p1 as Placeable.PlacementScope) {
                // Places the captured placeable at the origin of the placement scope supplied as
                // p1.
                placeable.place(0, 0)
            }
            Unit
        }
        7 -> {
            val recomposer = b as Recomposer
            val cause = p1 as Throwable?
            val cancellation = CancellationException("Recomposer effect job completed", cause)
            // The continuation is captured inside the lock but resumed after it, so resumed code
            // never runs while recomposer.c is held.
            var continuation: Continuation<Unit>? = null
            synchronized(recomposer.c) {
                val runnerJob = recomposer.d
                // With a runner job, the state becomes ShuttingDown; the job is cancelled only
                // when recomposer.t is false, otherwise the continuation in r is taken for
                // resuming instead.
                if (runnerJob != null) {
                    recomposer.w.value = Recomposer.State.ShuttingDown
                    if (!recomposer.t) {
                        runnerJob.cancel(cancellation)
                    } else {
                        continuation = recomposer.r
                    }
                    // r is cleared in both paths so that continuation can be resumed at most once.
                    recomposer.r = null
                    // This handler is registered to run when the runner job completes, receiving
                    // the recomposer and the original cause.
                    runnerJob.invokeOnCompletion(
                        androidx.compose.foundation.text.selection.w0(2, recomposer, cause) as (Throwable?) -> Unit)
                } else {
                    // With no runner job, shutdown finishes at once: the cancellation is kept in e
                    // and the state set to ShutDown.
                    recomposer.e = cancellation
                    recomposer.w.value = Recomposer.State.ShutDown
                }
            }
            continuation?.resumeWith(Result.success(Unit))
            Unit
        }
        8 -> {
            (b as AnimationSearch).a.invoke().trackAnimateXAsState((p1 as AnimationSearch.AnimateXAsStateSearchInfo<*, *>))
            Unit
        }
        9 -> RoomDatabase.e(b as RoomDatabase, (p1 as SupportSQLiteDatabase))
        10 -> MCSStoreFrontRewardFragment.registerDailyDealsClickListeners(b as MCSStoreFrontRewardFragment, (p1 as AdapterEventHub))
        11 -> StoreFrontRewardWatchMoreItemViewHolder.configureClickableViews(
            b as StoreFrontRewardWatchMoreItemViewHolder,
            p1 as ViewHolderEventHub)
        12 -> toCozyEntityWithType(b as String, p1 as JSONObject)
        13 -> MyTabFragment.updateAdapter(b as MyTabFragment, p1 as MyTabAdapterItemCollection)
        14 -> DailyCheckInFragment.onCheckInCallback(
            b as DailyCheckInFragment,
            p1 as com.yahoo.mobile.client.android.abu.common.callbacktask.Result)
        15 -> SlackerTimerViewHolder.addViewToGroup(
            (b as ViewGroup),
            p1 as View?)
        16 -> SuperHomeTabFragment.onHasNewContentChanged(b as SuperHomeTabFragment, p1 as Boolean)
        // Returns true only when p1 is non-null and an instance of class b; a null argument gives
        // false.
        17 -> ((b as Class<*>).isInstance(p1))
        else -> {
            // Unlike the message-and-cause form, this path uses a message-only constructor and
            // then attaches the cause through initCause, which throws IllegalStateException if the
            // new instance already has a cause.
            val cause = p1 as Throwable
            val instance = (b as Constructor<*>).newInstance(cause.message)
            val t = instance as Throwable
            t.initCause(cause)
            t
        }
    }
}
