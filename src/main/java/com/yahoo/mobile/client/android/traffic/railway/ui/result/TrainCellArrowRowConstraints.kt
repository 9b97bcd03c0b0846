/*
 * Constraint block that sits an element on the arrow reference's bottom edge and bounds it
 * horizontally between the train name and the arrow.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TrainCellArrowRowConstraints(
    private val arrowRef: ConstrainedLayoutReference,
    private val trainNameRef: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // Top and bottom both link to the arrow's bottom, so the element is centred vertically on
        // that one edge. Horizontally it spans from the name's end plus 12dp to the arrow's start
        // minus 8dp.
        scope.top.linkTo(arrowRef.bottom)
        scope.bottom.linkTo(arrowRef.bottom)
        scope.start.linkTo(trainNameRef.end, margin = 12.dp)
        scope.end.linkTo(arrowRef.start, margin = 8.dp)
    }
}
