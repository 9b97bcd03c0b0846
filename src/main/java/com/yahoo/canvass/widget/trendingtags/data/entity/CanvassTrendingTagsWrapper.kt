/*
 * Holds the list of trending tags, empty by default.
 */
package com.yahoo.canvass.widget.trendingtags.data.entity

class CanvassTrendingTagsWrapper {
    var canvassTrendingTags: List<CanvassTrendingTag> = emptyList()
}
