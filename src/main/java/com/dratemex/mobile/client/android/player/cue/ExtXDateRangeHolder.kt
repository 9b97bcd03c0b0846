/*
 * Wraps one EXT-X-DATERANGE tag's attribute map, pulling the ID, CLASS and START-DATE values out
 * of it and parsing the start into a Date. That Date is the only input to ordering and to
 * comparisons between holders. The map itself is carried along unchanged. createCue passes the
 * holder to HLSManifestExtXDateRangeCue.create, which turns the start into a player position
 * through the given converter.
 */
package com.dratemex.mobile.client.android.player.cue

import android.annotation.SuppressLint
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.AdDataHLSManifestParser
import com.dratemex.mobile.client.android.player.ManifestToVDMSPlayerMSConverter
import java.text.SimpleDateFormat
import java.util.Date

@InternalApi
data class ExtXDateRangeHolder(val id: String,
                               val className: String,
                               val startDateString: String,
                               val startDate: Date = parseDate(startDateString),
                               val map: Map<String, String>,
                               var isZeroDuration: Boolean = false) : Comparable<ExtXDateRangeHolder> {

    @InternalApi
    companion object {
        @SuppressLint("SimpleDateFormat")
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")

        fun parseDate(dateString: String): Date {
            // A "Z" or offset suffix is read as that zone, as for EXT-X-PROGRAM-DATE-TIME, so cue
            // times line up with the converter built from it; a value without one is read in the
            // device's default zone.
            return AdDataHLSManifestParser.parseProgramDateTime(dateString, dateFormat)
        }

        /**
         * getValue throws NoSuchElementException if any of the three keys is absent; the ID key
         * includes the tag prefix, as the parsed map stores it.
         */
        fun create(map: Map<String, String>): ExtXDateRangeHolder {
            return ExtXDateRangeHolder(
                    id = map.getValue("#EXT-X-DATERANGE:ID"),
                    className = map.getValue("CLASS"),
                    startDateString = map.getValue("START-DATE"),
                    map = map)
        }
    }

    override fun compareTo(other: ExtXDateRangeHolder): Int {
        // Orders by epoch millis only, so two holders with different ids but the same start
        // compare as 0.
        return startDate.time.compareTo(other.startDate.time)
    }

    fun createCue(manifestToVDMSPlayerMSConverter:ManifestToVDMSPlayerMSConverter): HLSManifestExtXDateRangeCue {
        return HLSManifestExtXDateRangeCue.create(this, manifestToVDMSPlayerMSConverter)
    }

    fun isStartDateAfter(other: ExtXDateRangeHolder): Boolean {
        // Strictly greater, so equal start times give false.
        return this.startDate.time > other.startDate.time
    }

    fun isStartOfEndOnNext(): Boolean {
        // Needs the exact value "YES"; a missing key, "NO" or "yes" all give false.
        return map["END-ON-NEXT"] == "YES"
    }
}
