/*
 * Places a composable just below a title reference inside a ConstraintLayout. It starts at the
 * same edge as the title and stretches to the parent's end.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class BelowTitleConstraints(
    private val titleRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(con: ConstrainScope) {
        con.top.linkTo(titleRef.bottom, margin = 6.dp)
        con.start.linkTo(titleRef.start)
        con.end.linkTo(con.parent.end, margin = 10.dp)
        // With fillToConstraints, the width runs exactly from the title's start to 10dp before the
        // parent's end.
        con.width = Dimension.fillToConstraints
    }
}
