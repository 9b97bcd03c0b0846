/*
 * Pins a composable to its parent's start edge. Linking both top and bottom to the parent makes
 * ConstraintLayout center it vertically.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentStartTopBottomConstraints : (ConstrainScope) -> Unit {
    override fun invoke(con: ConstrainScope) {
        con.start.linkTo(con.parent.start)
        con.top.linkTo(con.parent.top)
        con.bottom.linkTo(con.parent.bottom)
    }
}
