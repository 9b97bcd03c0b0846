/*
 * Fits the text area between the thumbnail and the more icon: its start sits 16 dp after the
 * thumbnail's end and its end meets the icon's start.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchresult

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

/**
 * Text Area box Constraints for VideoItem.
 */
internal class VideoItemTextAreaConstraints(
  private val thumbnailAreaRef: ConstrainedLayoutReference,
  private val moreIconRef: ConstrainedLayoutReference
) :
  (ConstrainScope) -> Unit {
  override fun invoke(constrainScope: ConstrainScope) {
    constrainScope.start.linkTo(thumbnailAreaRef.end, 16.dp)
    constrainScope.end.linkTo(moreIconRef.start)
    // The width spans exactly that gap, so it shrinks or grows with the room the two references
    // leave.
    constrainScope.width = Dimension.fillToConstraints
  }
}
