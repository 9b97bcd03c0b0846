/*
 * Parcelable description of a media item that each implementation turns into a MediaItem.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.specs

import android.os.Parcelable
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

interface MediaItemSpec : Parcelable {
    fun toMediaItem(): MediaItem<*, *, *, *, *, *>
}
