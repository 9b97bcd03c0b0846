/*
 * Links the element's start, top and bottom to the parent's matching edges, and with both top and
 * bottom linked it sits vertically centered in the parent.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.constraintlayout.compose.ConstrainScope

/**
 * Parent Constraints for VideoItem.
 */
internal object VideoItemParentConstraints : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.start.linkTo(constrainScope.parent.start)
    constrainScope.top.linkTo(constrainScope.parent.top)
    constrainScope.bottom.linkTo(constrainScope.parent.bottom)
  }
}
