/*
 * Constraint for the heading: pins its top to the parent's top and sets no horizontal links.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.creator

import androidx.constraintlayout.compose.ConstrainScope

internal object TitleConstraint : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(scope.parent.top)
    }
}
