/*
 * Dispatches on caseIndex among six one-argument bodies. Each reads its two captured values from
 * arg1 and arg2 and the call argument from p. Case 0 turns a drag delta into an anchored drag and
 * returns the overscroll part. Case 1 draws a range background behind the content, and case 2
 * reads a value from a parcel with the captured class loader. The remaining cases forward to a DAO
 * insert, a notification subscription handler and a view model source callback.
 */
package androidx.compose.foundation.gestures

import androidx.compose.material3.DatePickerColors
import androidx.compose.material3.SelectedRangeInfo
import androidx.compose.material3.drawRangeBackground
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.lifecycle.MediatorLiveData
import androidx.sqlite.SQLiteConnection
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventDao_Impl
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.db.daycounter.DayCounterEventEntity
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager
import com.yahoo.mobile.client.android.traffic.bike.BikeViewModel

// Several one-argument lambdas with two captured values merged into one class; caseIndex selects the body.
class g(val caseIndex: Int, val arg1: Any?, val arg2: Any?) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val anchoredDragScope = arg1 as AnchoredDraggableNode
                val dragScope = arg2 as AnchoredDragScope
                val deltaLambda = p as Offset
                // Only the component along the node's orientation is used. With orientation
                // Vertical and a delta of (4,9), 9 goes to newOffsetForDelta.
                val newOffset = anchoredDragScope.A.newOffsetForDelta(if (anchoredDragScope.B === Orientation.Vertical) deltaLambda.y else deltaLambda.x)
                // The difference from the current offset is computed before dragTo runs, so
                // requireOffset still reads the offset as it was before this drag step.
                val overscrollDelta = AnchoredDraggableNode.d(anchoredDragScope, newOffset - anchoredDragScope.A.requireOffset())
                // The state is moved only to the new offset. The overscroll part computed above is
                // returned to the caller as an Offset.
                dragScope.dragTo(newOffset)
                return Offset(overscrollDelta)
            }
            1 -> {
                val rangeInfo = arg1 as SelectedRangeInfo
                val colors = arg2 as DatePickerColors
                val scope = p as ContentDrawScope
                // The background is drawn first and drawContent after it, so the content paints
                // over the range fill.
                scope.drawRangeBackground(rangeInfo, colors.dayInSelectionRangeContainerColor)
                scope.drawContent()
                return Unit
            }
            2 -> {
                val parcel = arg1 as android.os.Parcel
                val loader = arg2 as ClassLoader
                val varType = p as Int
                return parcel.readValue(loader)
            }
            3 -> {
                val dao = arg1 as DayCounterEventDao_Impl
                val event = arg2 as DayCounterEventEntity
                val connection = p as SQLiteConnection
                return DayCounterEventDao_Impl.runInsertEvent(dao, event, connection)
            }
            4 -> {
                val subscriptionKey = arg1 as String
                val initialLoad = arg2 as Function1<*, *>
                val forceRefresh = p as Boolean
                return NotificationSubscriptionsManager.handleSubscriptionResult(subscriptionKey, initialLoad, forceRefresh)
            }
            else -> {
                val mediator = arg1 as MediatorLiveData<*>
                val viewModel = arg2 as BikeViewModel
                val state = p as Int
                return BikeViewModel.onSourceChanged(mediator, viewModel, state)
            }
        }
    }
}
