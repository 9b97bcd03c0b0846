/*
 * Placement callback for a constraint layout that, when invoked with a placement scope, lets the
 * measurer position the measured children using their already measured placeables.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2
import androidx.compose.ui.layout.Measurable

private class TrainCellLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(placementScope: Placeable.PlacementScope): Unit =
        measurer.performLayout(placementScope, measurables, placeableMap)
}
