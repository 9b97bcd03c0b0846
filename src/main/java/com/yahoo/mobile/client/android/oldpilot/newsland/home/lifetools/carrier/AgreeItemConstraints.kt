/*
 * Places the usage-announcement link of the agreement row. Its top hangs under the error text when
 * a hint is shown, or under the carrier number field otherwise. Its start follows the agree text.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal data class AgreeItemConstraints(
    val showErrorHint: Boolean,
    val carrierNumberEdit: ConstrainedLayoutReference,
    val errorText: ConstrainedLayoutReference,
    val agreeText: ConstrainedLayoutReference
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
        // Linking to agreeText.end keeps the link on the same line, directly after the agree
        // label.
        constrainAs.start.linkTo(agreeText.end)
    }
}
