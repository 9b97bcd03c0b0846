/*
 * Constraint block that stacks an element 4dp above the train name reference. Its start and end
 * link to the name's edges, so it is centred horizontally over the name.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TrainCellTrainNameConstraints(
    private val trainNameRef: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.bottom.linkTo(trainNameRef.top, margin = 4.dp)
        scope.start.linkTo(trainNameRef.start)
        scope.end.linkTo(trainNameRef.end)
    }
}
