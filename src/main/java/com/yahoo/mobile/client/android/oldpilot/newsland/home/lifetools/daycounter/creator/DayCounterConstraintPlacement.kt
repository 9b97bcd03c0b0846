/*
 * Wraps a Measurer2 and already-measured children into a placement function that positions them
 * once invoked.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

@Suppress("TooManyFunctions")
private class DayCounterConstraintPlacement(
    val measurer: Measurer2,
    val measurables: List<Measurable>,
    val placeables: Map<Measurable, Placeable>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // Placement is fully delegated to the measurer, using the children and their placeables.
        measurer.performLayout(scope, measurables, placeables)
    }
}
