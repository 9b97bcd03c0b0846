package com.yahoo.canvass.stream.ui.view.listener

/**
 * Listener for "View newer replies" item on click callback.
 */
interface OnViewNewerRepliesClick {
    /**
     * Takes no arguments; the implementer decides which replies to load.
     */
    fun onViewNewerRepliesClicked()
}
