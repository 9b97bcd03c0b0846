/*
 * Anchors a composable in its parent's top-end corner with no margins, as a reusable, stateless
 * constraint block.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import androidx.constraintlayout.compose.ConstrainScope

internal object ParentTopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(con: ConstrainScope) {
        con.top.linkTo(con.parent.top)
        con.end.linkTo(con.parent.end)
    }
}
