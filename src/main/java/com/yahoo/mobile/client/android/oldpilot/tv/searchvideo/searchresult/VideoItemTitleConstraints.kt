/*
 * Places an element 6 dp below the referenced title, starting at the title's start and ending 10
 * dp before the parent's end.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Constraints for the view placed below the title in VideoItem.
 */
internal class VideoItemTitleConstraints(private val titleRef: ConstrainedLayoutReference) :
  (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.top.linkTo(titleRef.bottom, 6.dp)
    constrainScope.start.linkTo(titleRef.start)
    constrainScope.end.linkTo(constrainScope.parent.end, 10.dp)
    // The width is taken from the space between those two anchors, not from the content's own
    // size, so it follows the title's start position.
    constrainScope.width = Dimension.fillToConstraints
  }
}
