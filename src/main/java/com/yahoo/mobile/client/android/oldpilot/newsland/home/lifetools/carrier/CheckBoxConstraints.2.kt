/*
 * Constrains an element to sit 24dp below the checkBox reference and span the parent's width with
 * 20dp insets on each side.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.carrier

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

class CheckBoxConstraints(private val checkBox: ConstrainedLayoutReference) :
    Function1<ConstrainScope, Unit> {
override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.top.linkTo(checkBox.bottom, margin = 24.dp)
        constrainAs.start.linkTo(constrainAs.parent.start, margin = 20.dp)
        constrainAs.end.linkTo(constrainAs.parent.end, margin = 20.dp)
        // fillToConstraints sizes the width to the gap between the start and end links, so both
        // links must stay.
        constrainAs.width = Dimension.fillToConstraints
    }
}
