/*
 * Constraint block that centres the constrained element vertically on the arrow reference and pins
 * its start 16dp inside the parent's start edge.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TrainCellArrowConstraints(
    private val arrowRef: ConstrainedLayoutReference,
): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.centerVerticallyTo(arrowRef)
        scope.start.linkTo(scope.parent.start, margin = 16.dp)
    }
}
