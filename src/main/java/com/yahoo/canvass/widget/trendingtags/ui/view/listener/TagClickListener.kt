/*
 * Callback receiving the list of tag strings when a tag is clicked.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view.listener

interface TagClickListener {
    fun onTagClicked(tags: List<String>)
}
