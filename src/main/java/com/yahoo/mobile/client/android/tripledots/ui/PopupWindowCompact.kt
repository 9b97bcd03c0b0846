/*
 * An open PopupWindow subclass that passes through the no-argument constructor and the content
 * view, size and focusable one.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.view.View
import android.widget.PopupWindow

open class PopupWindowCompact : PopupWindow {
    constructor()
    constructor(contentView: View, width: Int, height: Int, focusable: Boolean) : super(
        contentView,
        width,
        height,
        focusable
    )
}
