package com.yahoo.canvass.stream.external.api

/**
 * The Boolean result reports whether the host app handled the click.
 */
interface CommentTitleClickListener {
    /**
     * This Callback triggers when user clicks on a comment from the module.
     */
    fun onCommentTitleClicked(commentClickDetails: CommentClickDetails): Boolean
}
