/*
 * Places an element directly below the carrier number field, with its start edge aligned to the
 * field's start edge.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal data class CarrierNumberEditConstraints(
    val carrierNumberEdit: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        carrierNumberEdit.apply {
            constrainAs.top.linkTo(bottom)
            constrainAs.start.linkTo(carrierNumberEdit.start)
        }
    }
}
