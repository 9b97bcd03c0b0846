/*
 * Anchors the checkbox to the parent's start edge. Its top sits under the error text when
 * showErrorHint is true, or under the carrier number field otherwise.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal data class CheckBoxConstraints(
    val showErrorHint: Boolean,
    val carrierNumberEdit: ConstrainedLayoutReference,
    val errorText: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        val topAnchor = if (showErrorHint.not()) {
            carrierNumberEdit
        } else {
            errorText
        }
        topAnchor.apply {
            constrainAs.top.linkTo(bottom)
        }
        // Parent start makes the checkbox the first element of the row that the label and link
        // chain from.
        constrainAs.start.linkTo(constrainAs.parent.start)
    }

}
