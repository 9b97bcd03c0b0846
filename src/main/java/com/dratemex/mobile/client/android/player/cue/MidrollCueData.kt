/*
 * A parcelable midroll cue that carries a wrapper holding a media item and a live in-stream break
 * item, and its timing fields default to -1 when not supplied. Ad metadata and the click-through
 * URL are read through the wrapper to the break item on each access. The cue reports type
 * "metadata" and underlying type "midroll".
 */
package com.dratemex.mobile.client.android.player.cue

import android.os.Parcelable
import com.google.gson.JsonObject
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import java.net.URL
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class MidrollCueData(
    override val startTimeMS: Long = -1,
    override val rawStartTimeMS: Long = -1,
    override val durationMS: Long = -1,
    override val cueIndex: Int = -1,
    override val parsedContent: @RawValue JsonObject? = null,

    override val rawData: ByteArray? = null,
    override val id: String? = null,
    val mediaItemAndLiveInStreamBreakItem: IMediaItemAndLiveInStreamBreakItem
) : Cue, Parcelable {

    override val optionalClientObject: IMediaItemAndLiveInStreamBreakItem
        get() = mediaItemAndLiveInStreamBreakItem

    override val underlyingType: String
        get() = "midroll"

    /**
     * Returns a new empty JsonObject when parsedContent is null, so callers never receive null.
     */
    override val underlyingContent: JsonObject
        get() = parsedContent ?: JsonObject()

    /**
     * Each read goes through the wrapper to the break item, so this reflects whatever the wrapper
     * returns at that moment.
     */
    @InternalApi
    override val adMetadata: AdMetadata?
        get() = liveInStreamBreakItem.adMetadata

    override val type: String
        get() = "metadata"

    val clickThroughURL: URL?
        get() = adMetadata?.clickThroughUrl

    val liveInStreamBreakItem: LiveInStreamBreakItem
        get() = mediaItemAndLiveInStreamBreakItem.getLiveInStreamBreakItem()

    val mediaItem: MediaItem<*, *, *, *, *, *>
        get() = mediaItemAndLiveInStreamBreakItem.getMediaItem()

    /**
     * Leaves out rawData and parsedContent, and nests the break item's own short form.
     */
    override fun toStringShort(): String {
        return "MidrollCueData(_id=${id}, _startTimeMS=${startTimeMS}, _durationMS=${durationMS}, " +
            "_liveInStreamBreakItem=${liveInStreamBreakItem.toStringShort()})"
    }
}
