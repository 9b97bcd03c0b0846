/*
 * Packs twenty-two single-argument callbacks into one Function1 class. Each instance holds one
 * captured object and a caseIndex, and invoke casts both the captured object and its argument to
 * the types that case expects before running that case's work. Indexes 0 through 20 are matched by
 * number, and every other index goes to the file-system branch. A caseIndex that does not fit the
 * captured or argument type fails with ClassCastException at the first cast. Cases that only act
 * return Unit; the others return whatever their work produces.
 */
package androidx.compose.foundation.draganddrop

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.material3.ModalBottomSheetKt
import androidx.compose.material3.SliderState
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope
import androidx.compose.material3.internal.`BasicEdgeToEdgeDialog_androidKt$BasicEdgeToEdgeDialog$lambda$9$lambda$8$$inlined$onDispose$1`
import androidx.compose.material3.internal.DialogWrapper
import androidx.compose.material3.internal.FloatProducer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.util.lerp

import com.yahoo.mobile.client.android.abu.common.activity.BaseActivity
import com.yahoo.mobile.client.android.abu.common.app.SuperAppSkin
import com.yahoo.mobile.client.android.abu.membership.model.PromoBanner
import com.yahoo.mobile.client.android.oldpilot.firstscreen.FirstScreenController
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.MyTabViewModel
import com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity
import com.yahoo.mobile.client.android.traffic.railway.TimeTableViewModel
import com.yahoo.mobile.client.android.traffic.ui.view.`setStateValue$lambda$1`

import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.cancelConsumed
import kotlinx.serialization.json.JsonElement

import okio.ForwardingFileSystem
import okio.Path

// Shared Function1 implementation; caseIndex selects which captured callback runs.
class DragAndDropActionFunction(@JvmField val captured: Any?, @JvmField val caseIndex: Int) :
    Function1<Any?, Any?> {
  /**
   * The return type is Any? because the result depends on the case: Unit, a Float, a Boolean, a
   * new state object, or the value of a delegated call.
   */
  override fun invoke(p1: Any?): Any? {
    return when (caseIndex) {
      // Hands the offset where the drag began to the captured scope so that it can start a
      // transfer from that point.
      0 -> {
        val it = p1 as Offset
        (captured as DragAndDropStartDetectorScope).requestDragAndDropTransfer(it)
        Unit
      }
      1 -> {
        val placeable = captured as Placeable
        // Places the captured placeable at the parent's origin; relative placement mirrors x in
        // right-to-left layouts.
        with(p1 as Placeable.PlacementScope) { placeable.placeRelative(0, 0) }
        Unit
      }
      2 -> {
        val state = captured as LazyListState
        // Both the incoming delta and the consumed amount are negated, so the caller keeps its own
        // sign convention. For example, a delta of 10f is passed as -10f, and if onScroll consumes
        // -10f the case returns 10f.
        val delta = p1 as Float
        -state.onScroll(-delta)
      }
      3 -> {
        val onEditCommand = captured as LegacyTextFieldState
        val it = p1 as ImeAction
        onEditCommand.r.runAction(it)
        Unit
      }
      4 -> {
        // The argument is ignored, and the lambda's own result is dropped in favour of Unit.
        val reportReadObserved = captured as () -> Any?
        reportReadObserved.invoke()
        Unit
      }
      5 -> {
        val toFloat = captured as TwoRowsTopAppBarOverrideScope
        val targetValue = p1 as Float
        // Adds the value to the current height offset instead of replacing it, so repeated calls
        // add up: -20f plus -5f gives -25f. No clamping happens here.
        val state = toFloat.scrollBehavior.state
        state.heightOffset = state.heightOffset + targetValue
        Unit
      }
      6 -> {
        val role = captured as String
        // The captured string becomes the accessibility description, and the node is announced as
        // an image.
        val contentDescription = p1 as SemanticsPropertyReceiver
        contentDescription.contentDescription = role
        contentDescription.role = Role.Image
        Unit
      }
      7 -> {
        val floatValue = captured as Animatable<*, *>
        val progress = p1 as GraphicsLayerScope
        // The value is read through Number so that any numeric type works, and the same fraction
        // feeds both scale calculations.
        val fraction = (floatValue.value as Number).toFloat()
        val scaleX = ModalBottomSheetKt.`access$calculatePredictiveBackScaleX`(progress, fraction)
        val scaleY = ModalBottomSheetKt.`access$calculatePredictiveBackScaleY`(progress, fraction)
        // Stores the ratio of the two computed scales, falling back to 1f when the divisor is
        // zero. For example, scaleX 0.9 and scaleY 0.95 give about 0.947.
        progress.scaleY = if (scaleY != 0f) scaleX / scaleY else 1f
        progress.transformOrigin = ModalBottomSheetKt.c_3
        Unit
      }
      8 -> {
        val onValueChange = captured as SliderState
        // The raw value is clamped first: with a range of 0f..10f, an input of 12f becomes 10f.
        val rawOffset = p1 as Float
        var target =
            rawOffset.coerceIn(
                onValueChange.valueRange.start, onValueChange.valueRange.endInclusive)
        // Snap to the nearest tick when the slider has steps.
        if (onValueChange.steps > 0) {
          // With steps inner ticks there are steps + 2 evenly spaced positions, at indices 0
          // through steps + 1. A range of 0..10 with 4 steps gives ticks at 0, 2, 4, 6, 8 and 10.
          val lastIndex = onValueChange.steps + 1
          if (lastIndex >= 0) {
            var minDistance = target
            var nearest = minDistance
            var index = 0
            while (true) {
              val tick =
                  lerp(
                      onValueChange.valueRange.start,
                      onValueChange.valueRange.endInclusive,
                      index.toFloat() / (onValueChange.steps + 1))
              val distance = tick - target
              // Because the test is <=, a tie goes to the later tick. With target 5 and ticks 0,
              // 2, 4, 6, 8, 10, ticks 4 and 6 are both 1 away, and 6 wins.
              if (abs(distance) <= minDistance) {
                minDistance = abs(distance)
                nearest = tick
              }
              // After the last tick at index steps + 1 is checked, target takes the nearest tick
              // found.
              if (index == lastIndex) {
                target = nearest
                break
              }
              index++
            }
          }
        }
        // The case returns true only when the snapped target differs from the current value. If
        // they are equal, no callback runs and the result is false.
        var changed = false
        if (target != onValueChange.value) {
          if (target != onValueChange.value) {
            // A set onValueChange receives the value instead of the value being written directly.
            // onValueChangeFinished then runs on either path.
            if (onValueChange.onValueChange != null) {
              onValueChange.onValueChange?.invoke(target)
            } else {
              onValueChange.value = target
            }
          }
          onValueChange.onValueChangeFinished?.invoke()
          changed = true
        }
        changed
      }
      9 -> {
        val confirmValueChange = captured as (SwipeToDismissBoxValue) -> Boolean
        val it = p1 as SwipeToDismissBoxValue
        // Returns a new state object that starts at the argument value and uses the captured
        // confirmation lambda.
        SwipeToDismissBoxState(it, confirmValueChange)
      }
      10 -> {
        val dialog = captured as DialogWrapper
        // Shows the dialog right away and returns an object built from the same dialog for the
        // caller to keep.
        dialog.show()
        `BasicEdgeToEdgeDialog_androidKt$BasicEdgeToEdgeDialog$lambda$9$lambda$8$$inlined$onDispose$1`(
            dialog)
      }
      11 -> {
        val pullToRefreshState = captured as FloatProducer
        val receiver = p1 as SemanticsPropertyReceiver
        // Progress semantics are added only while the producer reports more than 0f, on a
        // continuous 0..1 range with no steps.
        if (pullToRefreshState.invoke() > 0f) {
          receiver.progressBarRangeInfo =
              ProgressBarRangeInfo(pullToRefreshState.invoke(), 0f..1f, 0)
        }
        Unit
      }
      12 -> {
        val result = captured as BaseActivity
        val skin = p1 as SuperAppSkin
        // Applies the skin to the captured activity and returns the call's result.
        BaseActivity.applySkin(result, skin)
      }
      13 -> {
        val controller = captured as FirstScreenController
        val it = p1 as Function1<*, *>
        // Cases 13 through 17 pass the captured object and the argument to a helper and return its
        // result unchanged. Only the casts are checked here.
        FirstScreenController.`runMboxEntryTask$lambda$0`(controller, it)
      }
      14 -> {
        val viewModel = captured as MyTabViewModel
        val it = p1 as PromoBanner
        MyTabViewModel.`isPromoBannerValid$lambda$1`(viewModel, it)
      }
      15 -> {
        val activity = captured as VodStreamActivity
        val historyList = p1 as List<*>
        VodStreamActivity.`onVodHistoryChanged$lambda$4`(activity, historyList)
      }
      16 -> {
        val context = captured as TimeTableViewModel
        val result = p1 as Result<*>
        TimeTableViewModel.`mapToStationTimetable$lambda$2`(context, result)
      }
      17 -> {
        val state = captured as MutableState<Any?>
        val newValue = p1
        `setStateValue$lambda$1`(state, newValue)
      }
      18 -> {
        val reportReadObserved = captured as List<Any?>
        val it = p1
        // Returns whether the captured list holds the argument, compared by equals; a null
        // argument is allowed.
        reportReadObserved.contains(it)
      }
      19 -> {
        val onVisitReceive = captured as ReceiveChannel<Any?>
        val it = p1 as Throwable?
        onVisitReceive.cancelConsumed(it)
        Unit
      }
      20 -> {
        val reportUnused = captured as Ref.ObjectRef<Any?>
        val it = p1 as JsonElement
        // Overwrites the shared reference on each call, so the holder keeps only the last JSON
        // element passed in.
        reportUnused.element = it
        Unit
      }
      else -> {
        // Reached by every caseIndex outside 0 through 20. It reports the path under the
        // "listRecursively" name and returns what onPathResult returns.
        val fileSystem = captured as ForwardingFileSystem
        val source = p1 as Path
        fileSystem.onPathResult(source, "listRecursively")
      }
    }
  }
}
