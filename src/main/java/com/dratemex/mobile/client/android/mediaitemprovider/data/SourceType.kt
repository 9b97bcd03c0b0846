/*
 * Limits annotated String values to four source-type constants; with SOURCE retention this is
 * checked only by lint, not at runtime.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(
    SourceType.LIVE,
    SourceType.VOD,
    SourceType.AUDIO,
    SourceType.LIVE_CHANNEL
)
annotation class SourceType {

    companion object {
        const val LIVE = "live"
        const val VOD = "vod"
        const val AUDIO = "audio"
        const val LIVE_CHANNEL = "liveChannel"
    }
}
