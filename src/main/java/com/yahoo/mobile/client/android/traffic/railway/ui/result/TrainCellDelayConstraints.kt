/*
 * Constraint block for a bar 4dp high, placed just below the delay reference and stretched between
 * the departure and arrival references.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TrainCellDelayConstraints(
    private val delayRef: ConstrainedLayoutReference,
    private val departureRef: ConstrainedLayoutReference,
    private val arrivalRef: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(delayRef.bottom)
        scope.start.linkTo(departureRef.end, margin = 8.dp)
        scope.end.linkTo(arrivalRef.start, margin = 8.dp)
        // With fillToConstraints the width follows the start and end links. The bar spans exactly
        // from the departure end plus 8dp to the arrival start minus 8dp, so it grows or shrinks
        // with that gap.
        scope.width = Dimension.fillToConstraints
        scope.height = Dimension.value(4.dp)
    }
}
