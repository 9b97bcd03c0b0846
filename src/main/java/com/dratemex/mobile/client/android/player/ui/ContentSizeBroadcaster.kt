package com.dratemex.mobile.client.android.player.ui

/**
 * A view that reports the size of the content it shows to one [ContentSizeListener].
 */
interface ContentSizeBroadcaster {
    fun setSizeListener(listener: ContentSizeListener?)
}
