/*
 * Constraint block that places an element 4dp below the train name and 12dp above the parent's
 * bottom, with 16dp insets from both of the arrow reference's edges.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TrainCellNameArrowConstraints(
    private val trainNameRef: ConstrainedLayoutReference,
    private val arrowRef: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(trainNameRef.bottom, margin = 4.dp)
        // Because top and bottom are both linked, an element shorter than the space between them
        // is centred in that space.
        scope.bottom.linkTo(scope.parent.bottom, margin = 12.dp)
        scope.start.linkTo(arrowRef.start, margin = 16.dp)
        scope.end.linkTo(arrowRef.end, margin = 16.dp)
    }
}
