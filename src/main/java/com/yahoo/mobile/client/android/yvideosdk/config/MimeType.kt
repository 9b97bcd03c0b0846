/*
 * The int constants MP4 through MPD back a source-retained IntDef, so lint can check int
 * parameters against them. The companion also holds a matching string label for each format, named
 * for analytics.
 */
package com.yahoo.mobile.client.android.yvideosdk.config

import androidx.annotation.IntDef

@IntDef(
    MimeType.MP4,
    MimeType.HLS,
    MimeType.FMP4,
    MimeType.MPD
)
@Retention(AnnotationRetention.SOURCE)
annotation class MimeType {
    companion object {
        const val MP4 = 0
        const val HLS = 1
        const val FMP4 = 2
        const val MPD = 3
        const val MP4_ANALYTICS = "mp4"
        const val HLS_ANALYTICS = "hls"
        const val FMP4_ANALYTICS = "hls-fmp4"
        const val MPD_ANALYTICS = "mpd"
    }
}
