package com.dratemex.mobile.client.android.mediaitemprovider.data.text

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.base.DefaultInteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.Logging
import java.net.URL

/**
 * Represents a data container for SSAI ad specific metadata.
 */
@InternalApi
interface AdMetadata : Parcelable {
    /**
     * [Logging] data that should be used for the corresponding interaction beacons.
     */
    val logging: Logging?

    /**
     * The click through URL that should be presented for SSAI ad clicks. Can be `null` if the
     * ad does not provide any. If the `clickThroughUrl` is not `null`, [createInteractionConfig]
     * would not return `null` either.
     */
    val clickThroughUrl: URL?

    /**
     * List of [URL]s that will be used as the server-side ad impression beacon.
     */
    val impressions: List<URL>

    /**
     * List of all [URL]s that will be used as server-side ad first quartile beacons.
     */
    val firstQuartiles: List<URL>

    /**
     * List of all [URL]s that will be used as server-side ad midpoint beacons.
     */
    val midpoints: List<URL>

    /**
     * List of all [URL]s that will be used as server-side ad third quartile beacons.
     */
    val thirdQuartiles: List<URL>
    /**
     * List of all [URL]s that will be used as server-side ad complete beacons.
     */
    val completes: List<URL>

    /**
     * List of all [URL]s that will be used as server-side beacons for all user clicks.
     */
    val clickTrackings: List<URL>

    /**
     * Returns a valid [InteractionConfig] object when the [AdMetadata] has a
     * `clickThroughUrl`. This will return `null` if no `clickThroughUrl` was set.
     */
    fun createInteractionConfig(): InteractionConfig? {
        // The let block runs only for a non-null clickThroughUrl, so a missing URL yields null and
        // a present one always yields a config.
        return clickThroughUrl?.let {
            // Only the URL comes from the ad; the two false flags and 0f are fixed for every SSAI
            // ad, so changing them changes every ad click.
            DefaultInteractionConfig(
                false,
                0f,
                false,
                it.toString()
            )
        }
    }
}
