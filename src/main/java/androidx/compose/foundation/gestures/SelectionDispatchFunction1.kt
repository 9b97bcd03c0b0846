/*
 * Dispatches one argument to one of seventeen branches picked by caseIndex, with the captured
 * value fixed at construction. The branches cover focus-bounds forwarding, restoring lazy grid
 * state from a saved list, text field disposal, and context menu and toolbar state. They also draw
 * a switch track, shift a top app bar's height offset, run database and work-store callbacks, and
 * call click, logging and layout handlers. Branches that only cause side effects return Unit
 * explicitly, so every case yields a value. A mismatched index and captured value fails with
 * ClassCastException at the first cast.
 */
package androidx.compose.foundation.gestures

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.foundation.text.`CoreTextFieldKt$CoreTextField$lambda$33$lambda$32$$inlined$onDispose$1`
import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material.SwitchKt
import androidx.compose.material3.SingleRowTopAppBarOverrideScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.impl.model.WorkSpecDao_Impl
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureContentUnit
import com.yahoo.mobile.client.android.abu.common.newfeature.NewFeatureI13nEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEventHub
import com.yahoo.mobile.client.android.mcs.holder.reward.coupon.StoreFrontRewardCouponViewHolder
import com.yahoo.mobile.client.android.oldpilot.newfeature.NewFeaturePanel
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.viewholder.TrainerViewHolder
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list.DayCounterListKt
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationDebuggerActivity
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment
import com.yahoo.mobile.client.android.traffic.railway.TrainScheduleResultActivity
import com.yahoo.mobile.client.android.traffic.railway.model.result.TrainSearchResult

/** Runs one of several single-argument lambda bodies, selected by [caseIndex]. */
class SelectionDispatchFunction1(
    @JvmField val capturedArg: Any?,
    @JvmField val caseIndex: Int
) : Function1<Any?, Any?> {
    /**
     * Any index above 15 or below 0 unpacks an IndexedValue into the captured predicate:
     * IndexedValue(3, x) calls it with 3 and x and returns its Boolean.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(param: Any?): Any? = when (caseIndex) {
        0 -> {
            (capturedArg as ScrollableNode).H.onFocusBoundsChanged(param as LayoutCoordinates)
            Unit
        }
        1 -> {
            // Rebuilds grid state from a saved two-entry list: [4, 120] restores first visible
            // item 4 with scroll offset 120. Entries may be any Number and are cut to Int, and a
            // shorter list throws IndexOutOfBoundsException.
            val list = param as List<*>
            LazyGridState(capturedArg as LazyLayoutCacheWindow, (list[0] as Number).toInt(), (list[1] as Number).toInt())
        }
        2 -> `CoreTextFieldKt$CoreTextField$lambda$33$lambda$32$$inlined$onDispose$1`(capturedArg as TextFieldSelectionManager)
        3 -> {
            // Passes the captured state and the new coordinates to the context menu helper and
            // returns Unit.
            PlatformDefaultTextContextMenuProviders_androidKt.`_access$ProvideBothDefaultProviders$lambda$4`(capturedArg as MutableState<*>, param as LayoutCoordinates)
            Unit
        }
        4 -> {
            // Toggles the toolbar between the cursor state and no toolbar.
            val selectionState = capturedArg as TextFieldSelectionState
            // The state is read and written through access helpers. Any state other than Cursor
            // becomes Cursor, so from None one call shows the cursor toolbar and the next hides
            // it.
            val current = TextFieldSelectionState.`_access$getTextToolbarState`(selectionState)
            val cursor = TextToolbarState.Cursor
            TextFieldSelectionState.`_access$setTextToolbarState`(selectionState, if (current == cursor) TextToolbarState.None else cursor)
            Unit
        }
        // Draws the track as one horizontal line through the vertical center, inset by half the
        // stroke at each end so the round caps stop at 0 and at trackWidth. With trackWidth 34 px
        // and stroke 14 px, the line runs from x 7 to 27.
        5 -> with(param as DrawScope) {
            val trackColor = (capturedArg as State<Color>).value
            val trackWidth = SwitchKt.a.toPx()
            val strokeWidth = SwitchKt.b.toPx()
            val strokeRadius = strokeWidth / 2
            drawLine(
                trackColor,
                Offset(strokeRadius, center.y),
                Offset(trackWidth - strokeRadius, center.y),
                strokeWidth,
                StrokeCap.Round
            )
        }
        6 -> {
            val state = (capturedArg as SingleRowTopAppBarOverrideScope).scrollBehavior.state
            // Adds the incoming delta to the current offset; a delta of -10 turns -20 into -30.
            state.heightOffset = state.heightOffset + (param as Float)
            Unit
        }
        7 -> RoomDatabase.c(capturedArg as RoomDatabase, param as SupportSQLiteDatabase)
        8 -> {
            (capturedArg as WorkSpecDao_Impl).b(param as HashMap<String, ArrayList<String>>)
            Unit
        }
        9 -> StoreFrontRewardCouponViewHolder.registerClickableTitle(capturedArg as StoreFrontRewardCouponViewHolder, param as ViewHolderEventHub)
        10 -> NewFeaturePanel.logNextClick(capturedArg as NewFeatureI13nEvent, param as NewFeatureContentUnit)
        11 -> TrainerViewHolder.Companion.addViewToGroup(capturedArg as ViewGroup, param as View)
        12 -> DayCounterListKt.swipeOffset(capturedArg as AnchoredDraggableState<*>, param as Density)
        13 -> NotificationDebuggerActivity.initRefreshButton(capturedArg as NotificationDebuggerActivity, param as Button)
        14 -> TabPreferenceSegmentFragment.TabEditorAdapter.onNormalTabClicked(capturedArg as TabPreferenceSegmentFragment.TabEditorAdapter, param as Int)
        15 -> TrainScheduleResultActivity.onTrainSelected(capturedArg as TrainScheduleResultActivity, param as TrainSearchResult)
        else -> (capturedArg as (Int, Any?) -> Boolean).invoke((param as IndexedValue<*>).index, param.value)
    }
}
