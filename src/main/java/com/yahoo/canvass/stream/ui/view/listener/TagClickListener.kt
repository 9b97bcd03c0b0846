package com.yahoo.canvass.stream.ui.view.listener

/**
 * Listener for tag click callback
 */
interface TagClickListener {

    /**
     * On tag clicked
     *
     * @param tag item clicked
     */
    fun onTagClicked(tag: String)
}
