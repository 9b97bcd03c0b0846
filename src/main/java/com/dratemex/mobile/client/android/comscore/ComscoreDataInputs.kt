/*
 * Turns a media item, its provider config, a total duration and a live flag into one of three
 * ComscoreData start payloads, chosen by ComscoreDataType in buildFor. Both ad types carry only
 * the duration. The content type reads item metadata, swaps null or empty values for
 * NON_EXISTENT_FIELD or DEFAULT_GENRE, reformats the publish time through AirDateUtil and reports
 * zero duration for live streams. Because isLive is a var, changing it alters what the next
 * buildFor call returns.
 */
package com.dratemex.mobile.client.android.comscore

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.comscore.data.ComscoreCSAIAdStartData
import com.dratemex.mobile.client.android.comscore.data.ComscoreContentStartData
import com.dratemex.mobile.client.android.comscore.data.ComscoreData
import com.dratemex.mobile.client.android.comscore.data.ComscoreDataType
import com.dratemex.mobile.client.android.comscore.data.ComscoreSSAIAdStartData
import com.dratemex.mobile.client.android.sapiMediaItemProvider.config.SapiMediaItemProviderConfig
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

@InternalApi
data class ComscoreDataInputs(
        val sapiMediaItem: SapiMediaItem,
        val sapiMediaItemProviderConfig: SapiMediaItemProviderConfig,
        val totalDurationMs: Long,
        var isLive: Boolean
) {
    companion object {
        const val ZERO = "0"
        const val BRAND_NAME = "Yahoo"
        const val DEFAULT_GENRE = "News"
        const val NON_EXISTENT_FIELD  = "*null"

        /**
         * Falls back only on null or zero-length input, so a blank string such as " " passes
         * through unchanged; nonEmptyOr(null, DEFAULT_GENRE) gives "News".
         */
        private fun nonEmptyOr(field: String?, defaultValue: String): String {
            return if (!field.isNullOrEmpty()) field else defaultValue
        }
    }

    fun buildFor(type: ComscoreDataType): ComscoreData {

        val durationMs = totalDurationMs
        return when(type) {
            ComscoreDataType.CSAI_AD -> { ComscoreCSAIAdStartData(durationMs) }
            ComscoreDataType.SSAI_AD -> { ComscoreSSAIAdStartData(durationMs) }
            ComscoreDataType.CONTENT -> {
                val mediaId = nonEmptyOr(sapiMediaItem.mediaItemIdentifier?.id, NON_EXISTENT_FIELD)
                val programTitle = nonEmptyOr(sapiMediaItem.metaData?.providerName, NON_EXISTENT_FIELD)
                val videoTitle = nonEmptyOr(sapiMediaItem.metaData?.title, NON_EXISTENT_FIELD)
                // Genre is the one content field whose fallback is a real value, DEFAULT_GENRE,
                // rather than the placeholder.
                val genre = nonEmptyOr(sapiMediaItem.metaData?.genre, DEFAULT_GENRE)
                val appName = nonEmptyOr(sapiMediaItemProviderConfig.context.packageName, NON_EXISTENT_FIELD)
                val classificationC6 = nonEmptyOr(sapiMediaItem.videoMetricClassificationComscore6, NON_EXISTENT_FIELD)

                // AirDateUtil returns null when publishTime is null or does not match its input
                // pattern, so such items get NON_EXISTENT_FIELD instead of a date.
                val airDate = nonEmptyOr(AirDateUtil.parseDateForComscore(sapiMediaItem.metaData?.publishTime), NON_EXISTENT_FIELD)

                // Live content reports a duration of 0 whatever totalDurationMs holds; otherwise
                // the full total is passed through.
                val duration = if (isLive) ZERO.toLong() else durationMs

                // The content data class takes the Comscore fields by their labels: the brand
                // stands as first party (C3) and viewer (C4), the provider as station, and the
                // fields this item has no value for are NON_EXISTENT_FIELD.
                ComscoreContentStartData(
                    uuid = mediaId,
                    publisherBrandName = BRAND_NAME,
                    title = videoTitle,
                    genre = genre,
                    stationTitle = programTitle,
                    publisherName = appName,
                    videoClassificationC3 = BRAND_NAME,
                    videoClassificationC4 = BRAND_NAME,
                    videoClassificationC6 = classificationC6,
                    completeEpisodeFlag = NON_EXISTENT_FIELD,
                    digitalAirDate = airDate,
                    tvAirDate = NON_EXISTENT_FIELD,
                    advertisementLoadFlag = NON_EXISTENT_FIELD,
                    durationMs = duration,
                    isLive = isLive
                )
            }
        }
    }
}
