package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

import com.dratemex.mobile.client.android.InternalApi
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@InternalApi
class AdDataHLSManifestParser {
    /**
     * Keyed by tag id; an id stays here until removeId is called, so a tag repeated in later
     * manifest refreshes is reported only once.
     */
    private var tagsPartiallyProcessed = LinkedHashMap<String, PartiallyParsedHlsMidrollDateRange>()

    /**
     * One ParserContext is shared across all tags in this call, so state gathered from earlier
     * tags can be seen by later ones.
     */
    private fun findNewTags(tags: List<String>): List<PartiallyParsedHlsMidrollDateRange> {
        val context = ParserContext()
        return tags.map {
            PartiallyParsedHlsMidrollDateRange
                .create(it, context)?.run {
                    // Already-cached ids become null and are dropped by filterNotNull.
                    if (tagsPartiallyProcessed.containsKey(id))
                        null
                    else
                        this
                }
        }.filterNotNull()
    }

    fun processNewTags(tags: List<String>): List<PartiallyParsedHlsMidrollDateRange> {
        return findNewTags(tags).map {
            // Caching here is what makes the next processNewTags call skip this id.
            tagsPartiallyProcessed[it.id] = it //update cache
            it
        }
    }

    /**
     * Removing an id lets the same tag be returned again if it reappears.
     */
    fun removeId(id: String) {
        tagsPartiallyProcessed.remove(id)
    }

    override fun toString(): String {
        return super.toString() +
                " tagsPartiallyProcessed = " + tagsPartiallyProcessed + " "
    }

    data class ParserContext(
        var extXProgramDateTime: String? = null
    )

    companion object {
        fun getFirstExtProgramDateTime(tags: List<String>): Date? {
            val extXProgramDateTimePrefix = "#EXT-X-PROGRAM-DATE-TIME:"
            // Values without a zone suffix are read in the device's default zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")

            // Find the first EXT-X-PROGRAM-DATE-TIME tag and parse its value
            return tags.find { it.startsWith(extXProgramDateTimePrefix) }?.let { extXProgramDateTimeTag ->
                try {
                    // Returns from the whole function; for
                    // "#EXT-X-PROGRAM-DATE-TIME:2020-01-01T00:00:00.000" this parses the text
                    // after the 25-character prefix.
                    return parseProgramDateTime(extXProgramDateTimeTag.substring(extXProgramDateTimePrefix.length), sdf)
                } catch (e: ParseException) {
                    // A malformed first tag gives null; later tags are not tried.
                    return null
                }
            }
        }

        /**
         * Reads an ISO-8601 manifest date; one with a "Z" or offset suffix is read in that zone,
         * one without in sdf's zone. Fractions of any length are cut or padded to milliseconds.
         */
        internal fun parseProgramDateTime(value: String, sdf: SimpleDateFormat): Date {
            val match = Regex("^(\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2})(?:\\.(\\d+))?(Z|z|[+-]\\d{2}:?\\d{2})?$")
                .matchEntire(value.trim()) ?: return sdf.parse(value)
            val (dateTime, fraction, zone) = match.destructured
            val text = dateTime + "." + fraction.padEnd(3, '0').take(3)
            if (zone.isEmpty()) return sdf.parse(text)
            val offset = if (zone == "Z" || zone == "z") "+0000" else zone.replace(":", "")
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parse(text + offset)
        }
    }
}
