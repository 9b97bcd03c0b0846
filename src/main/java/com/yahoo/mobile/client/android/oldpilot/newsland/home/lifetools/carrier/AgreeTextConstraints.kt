/*
 * Positions the agree label beside the checkbox. Its top sits under the error text when a hint
 * shows, or under the carrier number field otherwise.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal data class AgreeTextConstraints(
    val showErrorHint: Boolean,
    val carrierNumberEdit: ConstrainedLayoutReference,
    val errorText: ConstrainedLayoutReference,
    val checkBox: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        if (showErrorHint.not()) {
            carrierNumberEdit
        } else {
            errorText
        }.apply {
            constrainAs.top.linkTo(bottom)
        }
        constrainAs.start.linkTo(checkBox.end)
    }
}
