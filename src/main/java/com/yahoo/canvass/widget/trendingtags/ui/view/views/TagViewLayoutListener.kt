package com.yahoo.canvass.widget.trendingtags.ui.view.views

import android.view.ViewTreeObserver

/**
 * TagViewLayoutListener marks the TagView as enabled once a layout pass has happened.
 * @param tagView the tagview whose tags are being laid out.
 */
class TagViewLayoutListener(private val tagView: TagView) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * This only switches enabled from false to true. Later layout passes leave it unchanged.
     */
    override fun onGlobalLayout() {
        if (!tagView.enabled) {
            tagView.enabled = true
        }
    }
}
