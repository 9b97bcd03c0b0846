/*
 * Packs five different single-argument behaviours into one class. selector picks the branch, and
 * target and item are the two captured values that the branch casts to the types it expects. On
 * each invoke, the argument supplies the receiver, such as a draw scope, a semantics receiver, a
 * list or an index.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.compose.material.d3
import androidx.compose.material3.SliderState
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchHistory
import com.yahoo.mobile.client.android.traffic.railway.ui.applyTrainScheduleSemantics
import com.yahoo.mobile.client.android.traffic.ui.picker.onItemSelectedAt
import kotlin.ranges.ClosedFloatingPointRange
import kotlinx.collections.immutable.ImmutableList

class g0 ( val selector: Int, val target: Any?, val item: Any?
    ) : Function1<Any?, Any?>{
          override fun invoke(p1: Any?): Any? {
              return when (selector) {
                  0 -> {
                      val outline = target as Path
                      val brush = item as Brush
                      val scope = p1 as ContentDrawScope

                      // Content is drawn first so that the path outline is painted on top of it.
                      scope.drawContent()
                      // The outline is redrawn with the captured brush on every draw pass.
                      scope.drawPath(outline, brush)

                      kotlin.Unit
                  }
                  1 -> {
                      val contentDescription = target as String
                      val onClick = item as () -> Unit
                      val semantics = p1 as SemanticsPropertyReceiver

                      semantics.contentDescription = contentDescription
                      // The click handler is passed through d3 with 0 instead of being used
                      // directly as the action.
                      semantics.onClick(action = d3(onClick, 0))

                      kotlin.Unit
                  }
                  2 -> {
                      val onValueChangeFinished = target as () -> Unit
                      val valueRange = item as ClosedFloatingPointRange<Float>
                      // The list must hold a Float at index 0 and an Int at index 1. Other types
                      // make the casts throw, and a shorter list throws IndexOutOfBoundsException.
                      val state = p1 as List<*>

                      val value: Float = state[0] as Float
                      val steps = state[1] as Int

                      // A new SliderState is built on every call, so it holds no state from
                      // earlier calls.
                      SliderState(
                          value,
                          steps,
                          onValueChangeFinished,
                          valueRange,
                      )

                  }
                  // Delegates entirely, returning whatever the helper returns for this context and
                  // history entry.
                  3 -> applyTrainScheduleSemantics(
                      target as Context,
                      item as TrainSearchHistory,
                      p1 as SemanticsPropertyReceiver
                  )
                  else -> {
                      val onItemSelected = target as (Int, Int) -> Unit
                      val items = item as ImmutableList<Any>

                      // Any selector other than 0 to 3 lands here. The argument is the selected
                      // position, passed along with the callback and the item list.
                      onItemSelectedAt(
                          onItemSelected,
                          p1 as Int,
                          items,
                      )

                  }
              }
          }

}
