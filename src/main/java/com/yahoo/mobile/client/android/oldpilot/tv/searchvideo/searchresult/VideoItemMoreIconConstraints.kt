/*
 * Pins the more icon to the parent's top and end edges, placing it in the top-end corner with no
 * margin.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.constraintlayout.compose.ConstrainScope

/**
 * More Icon view Constraints for VideoItem.
 */
internal object VideoItemMoreIconConstraints : (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.top.linkTo(constrainScope.parent.top)
    constrainScope.end.linkTo(constrainScope.parent.end)
  }
}
