/*
 * Wraps a measurer and its measured children in a placement lambda that, when invoked in a
 * placement scope, hands both to the measurer to position the children.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

class CarrierDrawerContentLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
