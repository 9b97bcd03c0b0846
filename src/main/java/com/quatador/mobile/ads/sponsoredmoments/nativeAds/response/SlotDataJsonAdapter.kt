/*
 * Converts SlotData to and from a JSON object of nine string fields, one stored under the
 * snake_case key trusted_custom and mapped to trustedCustom. fromJson takes names in whatever
 * order they arrive, keeps recognised ones in locals with one seen flag each, and skips unknown
 * names with their values. After endObject it builds SlotData and assigns only what was seen.
 * toJson writes all nine names in the alphabetical order of options, through one string adapter
 * shared by every field.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SlotDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SlotData>() {
    /**
     * Indices follow this alphabetical list, not the property order in SlotData: companion is 0
     * and trusted_custom is 8, matching the when branches below, so inserting a key shifts the
     * index of every key after it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "companion", "delivery", "exclusive", "expires", "freqcapped", "pacing", "pvid",
        "redirect", "trusted_custom"
    )

    /**
     * Looked up once with the first key as its field name, this adapter then serves all nine
     * fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter<String?>(String::class.java, emptySet(), "companion")

    public override fun fromJson(reader: JsonReader): SlotData {
        var companion: String? = null
        var delivery: String? = null
        var exclusive: String? = null
        var expires: String? = null
        var freqcapped: String? = null
        var pacing: String? = null
        var pvid: String? = null
        var redirect: String? = null
        var trustedCustom: String? = null
        var seen0 = false
        var seen1 = false
        var seen2 = false
        var seen3 = false
        var seen4 = false
        var seen5 = false
        var seen6 = false
        var seen7 = false
        var seen8 = false
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order; a key that appears twice is read twice and the later
            // value wins.
            when (reader.selectName(options)) {
                0 -> {
                    companion = stringAdapter.fromJson(reader)
                    seen0 = true
                }

                1 -> {
                    delivery = stringAdapter.fromJson(reader)
                    seen1 = true
                }

                2 -> {
                    exclusive = stringAdapter.fromJson(reader)
                    seen2 = true
                }

                3 -> {
                    expires = stringAdapter.fromJson(reader)
                    seen3 = true
                }

                4 -> {
                    freqcapped = stringAdapter.fromJson(reader)
                    seen4 = true
                }

                5 -> {
                    pacing = stringAdapter.fromJson(reader)
                    seen5 = true
                }

                6 -> {
                    pvid = stringAdapter.fromJson(reader)
                    seen6 = true
                }

                7 -> {
                    redirect = stringAdapter.fromJson(reader)
                    seen7 = true
                }

                8 -> {
                    trustedCustom = stringAdapter.fromJson(reader)
                    seen8 = true
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards a nested object or array whole, so an unexpected
                    // structure under an unknown key does not upset the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every SlotData field starts null, so a missing key and an explicit null both end as null
        // here.
        val result = SlotData()
        if (seen0) {
            result.companion = companion
        }
        if (seen1) {
            result.delivery = delivery
        }
        if (seen2) {
            result.exclusive = exclusive
        }
        if (seen3) {
            result.expires = expires
        }
        if (seen4) {
            result.freqcapped = freqcapped
        }
        if (seen5) {
            result.pacing = pacing
        }
        if (seen6) {
            result.pvid = pvid
        }
        if (seen7) {
            result.redirect = redirect
        }
        if (seen8) {
            result.trustedCustom = trustedCustom
        }
        return result
    }

    public override fun toJson(writer: JsonWriter, value_: SlotData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("companion")
        stringAdapter.toJson(writer, value_.companion)
        writer.name("delivery")
        stringAdapter.toJson(writer, value_.delivery)
        writer.name("exclusive")
        stringAdapter.toJson(writer, value_.exclusive)
        writer.name("expires")
        stringAdapter.toJson(writer, value_.expires)
        writer.name("freqcapped")
        stringAdapter.toJson(writer, value_.freqcapped)
        writer.name("pacing")
        stringAdapter.toJson(writer, value_.pacing)
        writer.name("pvid")
        stringAdapter.toJson(writer, value_.pvid)
        writer.name("redirect")
        stringAdapter.toJson(writer, value_.redirect)
        // The JSON name stays the snake_case trusted_custom even though the property is
        // trustedCustom.
        writer.name("trusted_custom")
        stringAdapter.toJson(writer, value_.trustedCustom)
        writer.endObject()
    }

    public override fun toString(): String {
        return "GeneratedJsonAdapter(SlotData)"
    }
}
