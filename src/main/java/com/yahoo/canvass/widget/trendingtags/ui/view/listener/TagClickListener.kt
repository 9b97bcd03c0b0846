package com.yahoo.canvass.widget.trendingtags.ui.view.listener

/**
 * Receives the full list of currently selected tags on each click.
 */
internal interface TagClickListener {
    fun onTagClicked(tags: List<String>)
}
