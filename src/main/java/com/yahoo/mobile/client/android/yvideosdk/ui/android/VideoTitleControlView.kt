/*
 * Shows the current media item's title as the view's text, and changes it only when a different
 * item is passed in.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoTitleControlView : BaseVideoTextView {
    private var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    override fun updateText(currentMediaItem: MediaItem<*, *, *, *, *, *>?) {
        // Items are compared with equals; a null item, null metadata or a missing title sets empty
        // text.
        if (this.currentMediaItem != currentMediaItem) {
            val title = currentMediaItem?.metaData?.title ?: ""
            text = title
            this.currentMediaItem = currentMediaItem
        }
    }
}
