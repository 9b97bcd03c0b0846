/*
 * Converts Rules to and from a JSON object holding two single Viewability entries and two lists of
 * them. fromJson walks the names once, matches each against options by position, parses the value
 * with one of two child adapters and marks it seen; only after endObject does it build Rules and
 * copy the seen values in. toJson writes the four names in a fixed order through the same two
 * adapters, which the constructor fetches from the given Moshi.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RulesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rules>() {
    /**
     * selectName returns a name's position in this list, so the order must match the 0 to 3
     * branches in fromJson; any other name yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "viewabilityDefStatic",
        "viewabilityDefStatic3P",
        "viewabilityDefVideo",
        "viewabilityDefVideo3P"
    )

    private val viewabilityDefStaticAdapter: JsonAdapter<Viewability?> =
        moshi.adapter<Viewability?>(
            Viewability::class.java,
            emptySet(), "viewabilityDefStatic"
        )

    /**
     * MutableList's Java class is java.util.List, so this one adapter reads and writes both list
     * fields.
     */
    private val viewabilityDefStatic3PAdapter: JsonAdapter<List<Viewability>?> =
        moshi.adapter<List<Viewability>?>(
            Types.newParameterizedType(
                MutableList::class.java,
                Viewability::class.java
            ),
            emptySet(), "viewabilityDefStatic3P"
        )

    public override fun fromJson(reader: JsonReader): Rules {
        var viewabilityDefStatic: Viewability? = null
        var viewabilityDefStatic3P: List<Viewability>? = null
        var viewabilityDefVideo: Viewability? = null
        var viewabilityDefVideo3P: List<Viewability>? = null
        var seen0 = false
        var seen1 = false
        var seen2 = false
        var seen3 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    viewabilityDefStatic = viewabilityDefStaticAdapter.fromJson(reader)
                    seen0 = true
                }

                1 -> {
                    viewabilityDefStatic3P = viewabilityDefStatic3PAdapter.fromJson(reader)
                    seen1 = true
                }

                2 -> {
                    // The video entry has the same type as the static one, so the static adapter
                    // reads it as well.
                    viewabilityDefVideo = viewabilityDefStaticAdapter.fromJson(reader)
                    seen2 = true
                }

                3 -> {
                    viewabilityDefVideo3P = viewabilityDefStatic3PAdapter.fromJson(reader)
                    seen3 = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the JSON leaves whatever Rules() set; a key present with null
        // overwrites it with null, e.g. {"viewabilityDefVideo": null} sets only seen2 and assigns
        // null to viewabilityDefVideo.
        val result = Rules()
        if (seen0) {
            result.viewabilityDefStatic = viewabilityDefStatic
        }
        if (seen1) {
            result.viewabilityDefStatic3P = viewabilityDefStatic3P
        }
        if (seen2) {
            result.viewabilityDefVideo = viewabilityDefVideo
        }
        if (seen3) {
            result.viewabilityDefVideo3P = viewabilityDefVideo3P
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: Rules?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("viewabilityDefStatic")
        viewabilityDefStaticAdapter.toJson(writer, value_.viewabilityDefStatic)
        writer.name("viewabilityDefStatic3P")
        viewabilityDefStatic3PAdapter.toJson(writer, value_.viewabilityDefStatic3P)
        writer.name("viewabilityDefVideo")
        viewabilityDefStaticAdapter.toJson(writer, value_.viewabilityDefVideo)
        writer.name("viewabilityDefVideo3P")
        viewabilityDefStatic3PAdapter.toJson(writer, value_.viewabilityDefVideo3P)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(Rules)"
    }
}
