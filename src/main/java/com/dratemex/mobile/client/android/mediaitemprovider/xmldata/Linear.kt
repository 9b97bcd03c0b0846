package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable
import com.dratemex.mobile.client.android.InternalApi
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.parcelize.Parcelize

/**
 * Models a linear video ad tag.
 * @param duration The duration of the ad.
 * @param trackingEventMaps The tracking events mapped to a list of their data.
 * @param videoClicks The video click object.
 * @param mediaFile The media file.
 */
@InternalApi
@Parcelize
data class Linear(
    val duration: String = "",
    val trackingEventMaps: Map<String, List<String>> = mutableMapOf(),
    val videoClicks: VideoClicks = VideoClicks(),
    val mediaFile: MediaFile = MediaFile()
) : Parcelable {

    companion object {
        /** Number of colon separators in a duration that includes milliseconds. */
        const val SEGMENTS = 3

        /** Number of milliseconds in an hour. */
        const val MILLIS_IN_AN_HOUR = 60 * 60 * 1000L

        /** Number of milliseconds in a minute. */
        const val MILLIS_IN_AN_MINUTE = 60L * 1000L

        /** Number of milliseconds in a second. */
        const val MILLIS_IN_AN_SEC = 1000L
    }

    /**
     * Returns the duration of the ad tag in milliseconds.
     * @return The duration of the ad tag in milliseconds.
     */
    fun getDurationInMS(): Long {
        try {
            // Counts colons rather than segments; SEGMENTS is compared against this count.
            val numSegments = duration.count { it == ':' }
            // Three colons means "HH:mm:ss:SSS", so "00:00:30:500" gives 30 * 1000 + 500 = 30500
            // ms; a dotted form such as "00:00:30.500" reads as "HH:mm:ss.SSS", else "HH:mm:ss".
            val dateFormat = when {
                numSegments == SEGMENTS -> "HH:mm:ss:SSS"
                duration.contains('.') -> "HH:mm:ss.SSS"
                else -> "HH:mm:ss"
            }
            val durationDateTime = SimpleDateFormat(dateFormat, Locale.getDefault()).parse(duration)
                ?: return 0L
            // Only hour, minute, second and millisecond fields are read, so the calendar date the
            // parser fills in never adds to the total; hours wrap at 24.
            return with(Calendar.getInstance()) {
                time = durationDateTime
                get(Calendar.HOUR_OF_DAY) * MILLIS_IN_AN_HOUR +
                    get(Calendar.MINUTE) * MILLIS_IN_AN_MINUTE +
                    get(Calendar.SECOND) * MILLIS_IN_AN_SEC +
                    get(Calendar.MILLISECOND)
            }
        } catch (e: Exception) {
            // Any parse failure, including an empty duration, yields zero instead of throwing.
            println("Error parsing time string: ${e.message}")
            return 0L
        }
    }

}
