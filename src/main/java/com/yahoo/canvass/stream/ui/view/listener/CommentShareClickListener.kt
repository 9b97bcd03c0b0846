package com.yahoo.canvass.stream.ui.view.listener

import com.yahoo.canvass.stream.external.api.CanvassShareDetails

/**
 * Listener for comment share click callback
 */
interface CommentShareClickListener {
    /**
     * callback for comment share click, return true if consumed
     */
    fun onCommentShareClicked(canvassShareDetails: CanvassShareDetails?): Boolean
}
