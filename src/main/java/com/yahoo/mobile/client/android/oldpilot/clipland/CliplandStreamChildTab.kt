/*
 * Adds mute state and top-offset updates to a clipland child tab.
 */
package com.yahoo.mobile.client.android.oldpilot.clipland

interface CliplandStreamChildTab : CliplandChildTab {
    var videoMuted: Boolean
    fun updateTopOffset(topOffset: Int)
}
