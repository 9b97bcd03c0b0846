package com.yahoo.mobile.client.android.yvideosdk

import android.text.TextUtils
import androidx.annotation.StringDef
import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlin.jvm.JvmStatic

/**
 * Defines the Video Content type based on length.
 */
object YVideoContentType {
    @StringDef(NO_ARCHIVE, LIVE, POST_EVENT, PRE_EVENT, SCHEDULED, REPLAY, VOD_SHORT, VOD_LONG)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Constants

    // The threshold to determine if a VOD video is short or long
    @VisibleForTesting
    const val VOD_LONG_THRESHOLD_IN_SECONDS = 600 // 10 mins
    // Indicates a video is not Live or VOD
    const val NO_ARCHIVE = "no-archive"
    // Indicates a ad content video
    const val AD_CONTENT = "ad content"
    // Indicates an ad_midroll video
    const val AD_MIDROLL = "ad mid_roll"
    // Indicates an ad_bumper video
    const val AD_BUMPER = "ad bumper"
    // Indicates an ad_postroll video
    const val AD_POSTROLL = "ad post_roll"
    // Indicates an ad_preroll video
    const val AD_PREROLL = "ad pre_roll"
    // Indicates a Live video from SAPI
    const val LIVE = "live"
    // Indicates a Live video event from SAPI occurring before live event.
    const val PRE_EVENT = "pre"
    // Indicates a Live video event from SAPI occurring after live event.
    const val POST_EVENT = "post"
    // Indicates a scheduled part of live event
    const val SCHEDULED = "scheduled"
    // Indicates a part of live event which is playing from the past.
    const val REPLAY = "replay"
    // Indicates a short VOD video
    const val VOD_SHORT = "vod short"
    // Indicates a long VOD video
    const val VOD_LONG = "vod long"

    /**
     * Resolves the Video Content Type string based on SAPI return code and video length.
     *
     * @param mediaItem The [SapiMediaItem] which was used for play back.
     * @param videoLengthInSeconds The video length in seconds.
     * @param experienceTag The experience name of the video.
     * @return The Video Content Type as a string.
     */
    @JvmStatic
    fun resolve(mediaItem: SapiMediaItem?, videoLengthInSeconds: Long, experienceTag: String?): String? {
        var outputString: String? = null

        // A length of zero or less leaves the result null unless a live state or experience tag
        // sets it below.
        if (videoLengthInSeconds > 0) {
            // The threshold is exclusive: 600 seconds is VOD_SHORT and 601 seconds is VOD_LONG.
            outputString =
                    if (videoLengthInSeconds > VOD_LONG_THRESHOLD_IN_SECONDS) VOD_LONG else VOD_SHORT
        }

        mediaItem?.let {
            if (!TextUtils.isEmpty(it.liveState)) {
                // A non-empty live state from SAPI overrides the VOD classification based on
                // length.
                outputString = it.liveState
            }
        }

        // The gemini experience is always reported as ad content
        if (!TextUtils.isEmpty(experienceTag) &&
            TextUtils.equals(experienceTag, "gemini")) {
            // Applied last, so it overrides both the length-based result and any live state.
            outputString = AD_CONTENT
        }

        // May be null when the length is not positive, the live state is empty and the tag is not
        // "gemini".
        return outputString
    }
}
