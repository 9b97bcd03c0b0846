/*
 * Wraps a Measurer2 layout step as a placement block: when invoked inside a placement scope, it
 * passes the scope, the stored measurables and their placeables map to performLayout.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

import kotlin.Unit

internal class ConstraintPlacementLambda(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Any, Placeable?>,
) : Placeable.PlacementScope.() -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
