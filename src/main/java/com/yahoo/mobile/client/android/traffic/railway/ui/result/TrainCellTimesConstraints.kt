/*
 * Constraint block that fits an element into the space below the capabilities reference and above
 * the arrow, between the departure and arrival references with 4dp gaps.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TrainCellTimesConstraints(
    private val capabilitiesRef: ConstrainedLayoutReference,
    private val arrowRef: ConstrainedLayoutReference,
    private val departureRef: ConstrainedLayoutReference,
    private val arrivalRef: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(capabilitiesRef.bottom)
        scope.bottom.linkTo(arrowRef.top)
        scope.start.linkTo(departureRef.end, margin = 4.dp)
        scope.end.linkTo(arrivalRef.start, margin = 4.dp)
        // Only the width is set to fillToConstraints, so it equals the gap from the departure end
        // plus 4dp to the arrival start minus 4dp. The height keeps its default and is centred
        // between the vertical links.
        scope.width = Dimension.fillToConstraints
    }
}
