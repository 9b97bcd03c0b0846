/*
 * Holds the metadata reported when content playback starts and turns it into Comscore's key-value
 * form. The content type is computed once at construction from isLive and durationMs, while
 * transformForComscore pairs each field with its ComscoreParam attribute name.
 */
package com.dratemex.mobile.client.android.comscore.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.comscore.data.ComscoreParam.*

@InternalApi
data class ComscoreContentStartData(
    val uuid: String,
    val publisherBrandName: String,
    val title: String,
    val genre: String,
    val stationTitle: String,
    val publisherName: String,
    val videoClassificationC3: String,
    val videoClassificationC4: String,
    val videoClassificationC6: String,
    val completeEpisodeFlag: String,
    val digitalAirDate: String,
    val tvAirDate: String,
    val advertisementLoadFlag: String,
    val durationMs: Long,
    val isLive: Boolean
) : ComscoreData {

    // Comscore content type code: live, longer than ten minutes, or shorter
    override val contentType: Int = when {
        // Live is checked first, so a live stream of any duration reports 113.
        isLive -> 113
        // 600000 ms is ten minutes, and the comparison is strict: exactly 600000 falls through to
        // 111, while 600001 gives 112.
        durationMs > 600000 -> 112
        else -> 111
    }

    // The title fills both the program and episode title entries, and the duration is sent as its
    // millisecond count in decimal, so 90000 becomes "90000".
    override fun transformForComscore(): Map<String, String> {
        return mapOf(
            CONTENT_ID.attributeName to uuid,
            PUBLISHER_BRAND_NAME.attributeName to publisherBrandName,
            PROGRAM_TITLE.attributeName to title,
            EPISODE_TITLE.attributeName to title,
            CONTENT_GENRE.attributeName to genre,
            STATION_TITLE.attributeName to stationTitle,
            PUBLISHER_NAME.attributeName to publisherName,
            VIDEO_METRIC_CLASSIFICATION_C3.attributeName to videoClassificationC3,
            VIDEO_METRIC_CLASSIFICATION_C4.attributeName to videoClassificationC4,
            VIDEO_METRIC_CLASSIFICATION_C6.attributeName to videoClassificationC6,
            COMPLETE_EPISODE_FLAG.attributeName to completeEpisodeFlag,
            DIGITAL_AIRDATE.attributeName to digitalAirDate,
            TV_AIRDATE.attributeName to tvAirDate,
            AD_LOAD_FLAG.attributeName to advertisementLoadFlag,
            ASSET_LENGTH.attributeName to durationMs.toString()
        )
    }
}
