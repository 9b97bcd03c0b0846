/*
 * Holds the tracking URLs for an ad's impressions, quartile progress, completion and click
 * tracking, plus an optional click-through URL and logging value, as a parcelable AdMetadata. The
 * companion exposes one shared instance in which every list is empty and both nullable fields are
 * null.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import java.net.URL
import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class AdMetadataData(
    override val impressions: List<URL>,
    override val firstQuartiles: List<URL>,
    override val midpoints: List<URL>,
    override val thirdQuartiles: List<URL>,
    override val completes: List<URL>,
    override val clickTrackings: List<URL>,
    override val clickThroughUrl: URL?,
    override val logging: Logging?,
) : AdMetadata {

    @InternalApi
    companion object {
        private val Empty = AdMetadataData(
            impressions = emptyList(),
            firstQuartiles = emptyList(),
            midpoints = emptyList(),
            thirdQuartiles = emptyList(),
            completes = emptyList(),
            clickTrackings = emptyList(),
            clickThroughUrl = null,
            logging = null,
        )

        /**
         * Each read returns the same cached instance rather than building a new one.
         */
        val empty: AdMetadataData get() = Empty
    }
}
