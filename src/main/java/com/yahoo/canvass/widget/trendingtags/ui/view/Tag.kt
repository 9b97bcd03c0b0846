/*
 * Holds a tag's mutable text and a numeric id that starts at 0.
 */
package com.yahoo.canvass.widget.trendingtags.ui.view

class Tag(var text: String) {
    var id: Int = 0
}
