/*
 * Measures a VideoItem's children by passing them, the layout direction, the constraint set and
 * the optimization level to a Measurer2, then places them with VideoItemPlacement built from the
 * same measurer and placeables. Reading both MutableState values inside measure subscribes this
 * policy to them, so a write to either one schedules a new pass.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

/**
 * Measure policy for VideoItem.
 * Taken from [androidx.constraintlayout.compose.ConstraintLayout]
 */
class VideoItemMeasurePolicy(
  private val contentTracker: MutableState<Unit>,
  private val measurer: Measurer2,
  private val constraintSet: ConstraintSetForInlineDsl,
  private val optimizationLevel: Int,
  private val remeasureRequesterState: MutableState<Unit>,
) : MeasurePolicy {
  override fun MeasureScope.measure(
    measurables: List<Measurable>,
    constraints: Constraints,
  ): MeasureResult {
    // Shared by performMeasure and VideoItemPlacement, so placement reads the same placeables this
    // pass produced.
    val map = linkedMapOf<Measurable, Placeable>()
    contentTracker.value // only measure on contentTracker invalidation
    // The returned size becomes the width and height reported to layout below.
    val size = measurer.performMeasure(
      constraints,
      this.layoutDirection,
      constraintSet,
      measurables,
      map,
      optimizationLevel
    )
    remeasureRequesterState.value // only layout again on remeasureRequester invalidation
    return layout(
      size.width,
      size.height,
      placementBlock = VideoItemPlacement(measurer, measurables, map)
    )
  }
}
