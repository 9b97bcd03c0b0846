/*
 * Runs one of sixteen unrelated one-argument bodies chosen by the integer a. Each body applies the
 * call's argument together with the captured value b. Codes 0 through 14 each have their own
 * branch, and every other code falls through to building a Throwable by reflection. Both values
 * are cast to the types the chosen branch expects, so a mismatched pair throws ClassCastException
 * only when invoked, not when constructed. Nothing beyond the two fields is kept between calls, so
 * one instance can be invoked repeatedly.
 */
package androidx.compose.foundation.gestures

import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.DecayAnimation
import androidx.compose.foundation.layout.`ContextualFlowRowOverflow$Companion$a`
import androidx.compose.foundation.layout.FlowLayoutOverflowState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.input.internal.TextFieldDecoratorModifierNode
import androidx.compose.foundation.text.input.internal.fromWindowToDecoration
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.material.DrawerState
import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.tooling.animation.AnimationSearch
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.NavHostController
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderConfiguration
import com.yahoo.mobile.client.android.mcs.fragment.storefront.reward.MCSStoreFrontRewardFragment
import com.yahoo.mobile.client.android.mcs.holder.reward.StoreFrontRewardTopicViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.OilPriceViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.navigateToTimerFromHome
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.trainertimer.data.model.WorkoutPreset
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleHomeViewModel
import java.lang.reflect.Constructor
import kotlin.math.roundToInt

/**
 * Shared one-argument lambda: [a] selects the body to run, [b] is the captured value.
 */
class j1(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? = when (a) {
        // The drag delta goes through the nested-scroll scope as user input, so nested-scroll
        // parents see it; the consumed amount is dropped and Unit returned.
        0 -> {
            (b as NestedScrollScope).scrollByWithOverscroll(
                ((p1 as DragEvent.DragDelta).delta),
                NestedScrollSource.UserInput)
            Unit
        }
        1 -> composableLambdaInstance(
            1173882609,
            true,
            `ContextualFlowRowOverflow$Companion$a`(
                (p1 as FlowLayoutOverflowState),
                b as Function3<*, *, *, *>))
        // The delta is negated before onScroll and the result negated again, flipping sign
        // conventions both ways; e.g. p1 = 10f passes -10f, and a return of -10f yields 10f.
        2 -> -((b as LazyGridState).onScroll(-((p1 as Float))))
        3 -> {
            val state = b as PagerState
            val prefetchScope = p1 as NestedPrefetchScope
            // Reads inside this block are not recorded by the snapshot system, so reading state.e
            // here does not make the caller's scope observe it.
            Snapshot.withoutReadObservation {
                prefetchScope.schedulePrecomposition(state.e)
            }
            Unit
        }
        4 -> {
            val offset = p1 as Offset
            val node = b as TextFieldDecoratorModifierNode
            val textLayoutState = node.r
            // The incoming offset is converted once and reused both for the character lookup and
            // for the handle update below.
            val windowOffset = textLayoutState.fromWindowToDecoration(offset)
            val position = node.r.getOffsetForPosition(windowOffset)
            // Only a non-negative offset moves the selection, as a collapsed TextRange that puts
            // the cursor before that character.
            if (position >= 0) {
                node.q.selectCharsIn(TextRange(position))
            }
            // Handle dragging is updated even when no character offset was found.
            node.s.updateHandleDragging(Handle.Cursor, windowOffset)
            Unit
        }
        5 -> {
            (b as SelectionManager).selection = (p1 as Selection?)
            Unit
        }
        6 -> {
            p1 as Float
            with(b as Density) { androidx.compose.material.b.toPx() }
        }
        7 -> {
            val density = p1 as Density?
            val offsetFloat = (b as DrawerState).requireOffset()
            // Only the horizontal offset is used: the drawer's float offset is rounded to the
            // nearest pixel, e.g. 12.4f gives 12 and 12.6f gives 13, with y fixed at 0.
            IntOffset(offsetFloat.roundToInt(), 0)
        }
        8 -> (b as TooltipScope).obtainAnchorBounds((p1 as MeasureScope))
        9 -> {
            (b as AnimationSearch).a.invoke().trackDecayAnimations((p1 as DecayAnimation<*, *>))
            Unit
        }
        10 -> MCSStoreFrontRewardFragment.registerFlashSaleClickListeners(b as MCSStoreFrontRewardFragment, (p1 as AdapterEventHub))
        11 -> StoreFrontRewardTopicViewHolder.configureNestedRecyclerViews(
            (b as RecyclerView),
            p1 as ViewHolderConfiguration)
        12 -> OilPriceViewHolder.addViewToGroup(
            (b as ViewGroup),
            p1 as View?)
        13 -> navigateToTimerFromHome(b as NavHostController, p1 as WorkoutPreset)
        14 -> TrainScheduleHomeViewModel.fallbackOriginStation(
            b as MediatorLiveData<*>,
            (p1 as TrainStation))
        else -> {
            // Remaining codes treat b as a constructor taking a message and a cause, so the new
            // exception copies the cause's message and chains it; errors thrown by newInstance
            // reach the caller.
            val cause = p1 as Throwable
            (b as Constructor<*>).newInstance(cause.message, cause) as Throwable
        }
    }
}
