/*
 * Reads and writes ActionUrls as a JSON object through Moshi, handing every field's value to one
 * shared List<String> adapter. fromJson matches each property name against a fixed options table
 * and routes the value to the field whose index it hits. toJson writes all thirteen names in that
 * same order. The options table and the when branches are tied together only by position, so
 * adding or reordering a key means changing both, plus the matching writer.name call.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ActionUrlsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ActionUrls>() {

    /**
     * Names are listed alphabetically, and selectName returns a name's position in this table or
     * -1 if it is not here; for example VIDEO_CLOSE gives 4, which the when below sends to
     * videoClose.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "CLICK_INTERNAL", "IMPR_INTERNAL", "STATIC_VIEW_3P", "VIDEO_30_SEC",
        "VIDEO_CLOSE", "VIDEO_QUARTILE_100", "VIDEO_QUARTILE_25", "VIDEO_QUARTILE_50",
        "VIDEO_QUARTILE_75", "VIDEO_SKIP", "VIDEO_START", "VIDEO_VIEW", "VIDEO_VIEW_3P"
    )

    /**
     * One adapter serves all thirteen fields because they share the type List<String>. The last
     * argument is the property name Moshi puts in its error message if it cannot build an adapter
     * for this type.
     */
    private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, String::class.java
        ),
        emptySet(), "clickInternal"
    )

    /**
     * The 32 passed to buildString is the exact length of the label, 21 characters of prefix, 10
     * of the class name and the closing parenthesis, so the builder never grows.
     */
    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(ActionUrls)") }

    override fun fromJson(reader: JsonReader): ActionUrls {
        // The object starts with every list null, so any key missing from the JSON leaves its
        // field null.
        val actionUrls = ActionUrls()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionUrls.clickInternal = stringListAdapter.fromJson(
                    reader
                )
                1 -> actionUrls.imprInternal = stringListAdapter.fromJson(
                    reader
                )
                2 -> actionUrls.staticView3P = stringListAdapter.fromJson(
                    reader
                )
                3 -> actionUrls.video30Sec = stringListAdapter.fromJson(
                    reader
                )
                4 -> actionUrls.videoClose = stringListAdapter.fromJson(
                    reader
                )
                5 -> actionUrls.videoQuartile100 = stringListAdapter.fromJson(
                    reader
                )
                6 -> actionUrls.videoQuartile25 = stringListAdapter.fromJson(
                    reader
                )
                7 -> actionUrls.videoQuartile50 = stringListAdapter.fromJson(
                    reader
                )
                8 -> actionUrls.videoQuartile75 = stringListAdapter.fromJson(
                    reader
                )
                9 -> actionUrls.videoSkip = stringListAdapter.fromJson(
                    reader
                )
                10 -> actionUrls.videoStart = stringListAdapter.fromJson(
                    reader
                )
                11 -> actionUrls.videoView = stringListAdapter.fromJson(
                    reader
                )
                12 -> actionUrls.videoView3P = stringListAdapter.fromJson(
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so the whole unknown entry, including a
                    // nested array or object, is consumed before the next hasNext check.
                    reader.skipValue()
                }
            }
        }
        // endObject only runs after hasNext reports no more properties, and it consumes the
        // closing brace of the object.
        reader.endObject()
        return actionUrls
    }

    /**
     * A null ActionUrls is refused up front rather than written, while null lists inside it are
     * still passed on to the list adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ActionUrls?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("CLICK_INTERNAL")
        value_.clickInternal.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("IMPR_INTERNAL")
        value_.imprInternal.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("STATIC_VIEW_3P")
        value_.staticView3P.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_30_SEC")
        value_.video30Sec.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_CLOSE")
        value_.videoClose.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_QUARTILE_100")
        value_.videoQuartile100.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_QUARTILE_25")
        value_.videoQuartile25.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_QUARTILE_50")
        value_.videoQuartile50.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_QUARTILE_75")
        value_.videoQuartile75.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_SKIP")
        value_.videoSkip.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_START")
        value_.videoStart.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_VIEW")
        value_.videoView.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.name("VIDEO_VIEW_3P")
        value_.videoView3P.let {
            stringListAdapter.toJson(writer, it)
        }
        writer.endObject()
    }
}
