/*
 * Pins the element's start, end and bottom edges to the thumbnail reference and stretches its
 * width to span between those edges, so it sits across the thumbnail's bottom.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class ThumbnailFillConstraints(
    private val thumbnailUi: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            scope.start.linkTo(thumbnailUi.start)
            scope.end.linkTo(thumbnailUi.end)
            scope.bottom.linkTo(thumbnailUi.bottom)
            // fillToConstraints makes the width follow the start and end links rather than the
            // content.
            scope.width = Dimension.fillToConstraints
        }
    }
}
