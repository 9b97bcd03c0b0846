/*
 * Places the element 6 dp below the referenced title and aligns its start edge with the title's
 * start, stacking it under the title.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleConstraints(
    private val titleUi: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        scope.apply {
            scope.top.linkTo(titleUi.bottom, 6.dp)
            scope.start.linkTo(titleUi.start)
        }
    }
}
