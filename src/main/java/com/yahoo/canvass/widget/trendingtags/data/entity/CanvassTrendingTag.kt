/*
 * Holds one trending tag string and its count; both are mutable.
 */
package com.yahoo.canvass.widget.trendingtags.data.entity

class CanvassTrendingTag {
    var tag: String? = null
    var count = 0
}
