/*
 * Constraint block that aligns an element's top with the travel-time reference's top and centres
 * it horizontally over the train name reference's span, with no margins.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui.result

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TrainCellTravelTimeConstraints(
    private val travelTimeRef: ConstrainedLayoutReference,
    private val trainNameRef: ConstrainedLayoutReference
): Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(travelTimeRef.top)
        scope.start.linkTo(trainNameRef.start)
        scope.end.linkTo(trainNameRef.end)
    }
}
