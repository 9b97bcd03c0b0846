/*
 * Shows the current media item's description as the text of an expandable view, and updates it
 * only when a different item is given.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoDescriptionControlView : ExpandableVideoTextView {
    private var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun updateText(currentMediaItem: MediaItem<*, *, *, *, *, *>?) {
        // Items are compared with equals, so passing the same item again skips the update; a null
        // item or missing metadata shows empty text.
        if (this.currentMediaItem != currentMediaItem) {
            val description = currentMediaItem?.metaData?.description ?: ""
            text = description
            this.currentMediaItem = currentMediaItem
        }
    }
}
