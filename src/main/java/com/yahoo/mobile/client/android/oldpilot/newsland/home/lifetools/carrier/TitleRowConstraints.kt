/*
 * Lays out an element between the carrier title's end and the parent's end, 4dp below the
 * container title.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal data class TitleRowConstraints(
    val containerTitle: ConstrainedLayoutReference,
    val carrierTitle: ConstrainedLayoutReference
): (ConstrainScope) -> Unit {

    override fun invoke(constrainAs: ConstrainScope) {
        containerTitle.apply {
            constrainAs.top.linkTo(bottom, margin = 4.dp)
        }
        constrainAs.end.linkTo(constrainAs.parent.end, margin = 20.dp)
        constrainAs.start.linkTo(carrierTitle.end)
        // fillToConstraints stretches the width to fill the gap. With a 360dp parent and
        // carrierTitle ending at 100dp, the width is 360 - 20 - 100 = 240dp.
        constrainAs.width = Dimension.fillToConstraints
    }
}
