/*
 * A Parcelable pairing of a MediaItem with a LiveInStreamBreakItem. Its HLS-specific view is
 * nullable, so callers must handle a null result.
 */
package com.dratemex.mobile.client.android.player.cue

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

@InternalApi
interface IMediaItemAndLiveInStreamBreakItem : Parcelable {
    fun getMediaItem(): MediaItem<*, *, *, *, *, *>
    fun getLiveInStreamBreakItem(): LiveInStreamBreakItem
    fun asMediaItemAndHlsLiveInStreamBreakItem(): MediaItemAndHlsLiveInStreamBreakItem?
}
