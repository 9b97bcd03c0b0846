/*
 * Places the element in the thumbnail's bottom-end corner, inset 8 dp from both the bottom and the
 * end edge of the thumbnail reference.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class ThumbnailMarginConstraints(
    private val thumbnailUi: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            scope.bottom.linkTo(thumbnailUi.bottom, 8.dp)
            scope.end.linkTo(thumbnailUi.end, 8.dp)
        }
    }
}
