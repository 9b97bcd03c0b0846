/*
 * Places a title area 16dp after the thumbnail's end and lets it fill the horizontal space up to
 * the start of the more icon.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.search.searchresult

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class TitleAreaConstraints(
    private val thumbnailAreaRef: ConstrainedLayoutReference,
    private val moreIconRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    /**
     * Only horizontal links are set here, so ConstraintLayout keeps this element at the parent's
     * top edge.
     */
    override fun invoke(con: ConstrainScope) {
        con.start.linkTo(thumbnailAreaRef.end, margin = 16.dp)
        con.end.linkTo(moreIconRef.start)
        con.width = Dimension.fillToConstraints
    }
}
