/*
 * Decides whether a story's comment count is shown and applies that choice. The comment view and
 * the separator between time and comment both rely on the same private rule. That rule requires
 * comments to be enabled globally, the content to be present and its count to reach the threshold.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder

import android.view.View
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.comments.view.CommentView
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent

internal fun CommentView.bindCommentView(
  streamContent: NewsStreamContent?,
  leastCommentCount: Int,
) {
  if (shouldShowCommentView(streamContent, leastCommentCount)) {
    visibility = View.VISIBLE
    // The view is set up with the count as an Int; a null count skips setup but leaves the view
    // visible.
    streamContent?.commentCount?.let { setup(it.toInt()) }
  } else {
    visibility = View.GONE
  }
}

/**
 * Returns the dot separator only when the comment count will be shown, so the time text never ends
 * with a stray separator.
 */
internal fun NewsStreamContent.getSpaceBetweenTimeAndComment(leastCount: Int): String =
    if (shouldShowCommentView(this, leastCount)) {
      "・"
    } else {
      ""
    }

/**
 * A null count counts as 0, so with the default threshold of 10, a count of 12 shows and a null
 * count hides.
 */
private fun shouldShowCommentView(
  newsStreamContent: NewsStreamContent?,
  leastCommentCount: Int,
) = CanvassManager.isCommentEnabled &&
    newsStreamContent != null &&
    (newsStreamContent.commentCount?.toInt() ?: 0) >= leastCommentCount
