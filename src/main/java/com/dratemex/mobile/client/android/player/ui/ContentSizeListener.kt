package com.dratemex.mobile.client.android.player.ui

/**
 * Told the size of the content shown inside it; a higher priority source outranks a lower one.
 */
interface ContentSizeListener {
    fun onSizeChange(contentWidth: Int, contentHeight: Int, priority: Int)
}
