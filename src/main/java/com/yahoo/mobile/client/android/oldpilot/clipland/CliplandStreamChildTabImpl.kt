/*
 * Stream tab defaults: tab showing and back-to-top turned off, top-offset updates ignored, and
 * videos starting muted.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland

open class CliplandStreamChildTabImpl : CliplandChildTabImpl(),
    CliplandStreamChildTab {
    override val keepTabShowing = false
    override val enableBackToTop = false
    override fun updateTopOffset(topOffset: Int) {}
    override var videoMuted: Boolean = true
}
