/*
 * Converts between JSON objects and SlotData without reflection. fromJson walks the object's keys
 * and matches each against a fixed name table. It reads each value through one shared string
 * adapter and copies only the keys it saw onto a new SlotData. toJson writes all nine keys back in
 * the same table order. The name table, the when branches and the names written in toJson must
 * stay in step, because matching is done by index.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SlotDataJsonAdapter(moshi: Moshi) : JsonAdapter<SlotData>() {
    /**
     * Names are listed alphabetically, and the index that selectName returns is the branch number
     * used below, so "pvid" yields 6 and "trusted_custom" yields 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("companion", "delivery", "exclusive", "expires", "freqcapped", "pacing", "pvid", "redirect", "trusted_custom")

    /**
     * One string adapter serves all nine fields because every SlotData field is a nullable String.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "companion")

    override fun fromJson(reader: JsonReader): SlotData {
        var companion: String? = null
        var delivery: String? = null
        var exclusive: String? = null
        var expires: String? = null
        var freqcapped: String? = null
        var pacing: String? = null
        var pvid: String? = null
        var redirect: String? = null
        var trustedCustom: String? = null
        // Each flag records that its key appeared, so a key missing from the JSON leaves the
        // SlotData default in place instead of overwriting it.
        var companion_set: Boolean = false
        var delivery_set: Boolean = false
        var exclusive_set: Boolean = false
        var expires_set: Boolean = false
        var freqcapped_set: Boolean = false
        var pacing_set: Boolean = false
        var pvid_set: Boolean = false
        var redirect_set: Boolean = false
        var trustedCustom_set: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    companion = stringAdapter.fromJson(reader)
                    companion_set = true
                }
                1 -> {
                    delivery = stringAdapter.fromJson(reader)
                    delivery_set = true
                }
                2 -> {
                    exclusive = stringAdapter.fromJson(reader)
                    exclusive_set = true
                }
                3 -> {
                    expires = stringAdapter.fromJson(reader)
                    expires_set = true
                }
                4 -> {
                    freqcapped = stringAdapter.fromJson(reader)
                    freqcapped_set = true
                }
                5 -> {
                    pacing = stringAdapter.fromJson(reader)
                    pacing_set = true
                }
                6 -> {
                    pvid = stringAdapter.fromJson(reader)
                    pvid_set = true
                }
                7 -> {
                    redirect = stringAdapter.fromJson(reader)
                    redirect_set = true
                }
                8 -> {
                    trustedCustom = stringAdapter.fromJson(reader)
                    trustedCustom_set = true
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so a malformed or truncated object throws
        // before any SlotData is returned.
        val result = SlotData()
        if (companion_set) {
            result.companion = companion
        }
        if (delivery_set) {
            result.delivery = delivery
        }
        if (exclusive_set) {
            result.exclusive = exclusive
        }
        if (expires_set) {
            result.expires = expires
        }
        if (freqcapped_set) {
            result.freqcapped = freqcapped
        }
        if (pacing_set) {
            result.pacing = pacing
        }
        if (pvid_set) {
            result.pvid = pvid
        }
        if (redirect_set) {
            result.redirect = redirect
        }
        if (trustedCustom_set) {
            result.trustedCustom = trustedCustom
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SlotData?) {
        // Null input is rejected here instead of being written as a JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in table order, including fields that are null; whether a null
        // value shows up in the output is left to the writer and the string adapter.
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
        writer.name("trusted_custom")
        stringAdapter.toJson(writer, value_.trustedCustom)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 30 matches the result exactly: 21 characters for "GeneratedJsonAdapter(", 8 for
        // "SlotData" and 1 for the closing parenthesis.
        return buildString(capacity = 30) {
            append("GeneratedJsonAdapter(")
            append("SlotData")
            append(')')
        }
    }
}
