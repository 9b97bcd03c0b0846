/*
 * Converts Meta to and from JSON with Moshi, using separate adapters for the boxed booleans, the
 * serveType string and the nested SlotData object. Reading records each recognised key in a local
 * plus a seen flag, then copies only the seen values onto a fresh Meta. Writing always emits all
 * four keys.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MetaJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Meta>() {
    /**
     * 26 is the exact length of the result: the 21-character prefix, 4 for Meta and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(26) {
            append("GeneratedJsonAdapter(").append("Meta").append(')')
        }
    /**
     * Branch indices follow this alphabetical order, not the property order, so isTrusted is index
     * 1 and serveType is index 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("exclusive", "isTrusted", "serveType", "slotData")

    /**
     * javaObjectType requests the boxed Boolean so that a JSON null can be held; this one adapter
     * serves both exclusive and isTrusted.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "exclusive", )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "serveType", )

    /**
     * The SlotData adapter is looked up once, when this adapter is built, and is reused for every
     * nested slotData object.
     */
    private val slotDataAdapter: JsonAdapter<SlotData?> = moshi.adapter(SlotData::class.java, emptySet(), "slotData", )

    public override fun fromJson(reader: JsonReader): Meta {
        var exclusive: Boolean? = null
        var exclusiveSet: Boolean = false
        var serveType: String? = null
        var serveTypeSet: Boolean = false
        var slotData: SlotData? = null
        var slotDataSet: Boolean = false
        var trusted: Boolean? = null
        var trustedSet: Boolean = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    exclusive = booleanAdapter.fromJson(reader)
                    exclusiveSet = true
                }
                1 -> {
                    trusted = booleanAdapter.fromJson(reader)
                    trustedSet = true
                }
                2 -> {
                    serveType = stringAdapter.fromJson(reader)
                    serveTypeSet = true
                }
                3 -> {
                    slotData = slotDataAdapter.fromJson(reader)
                    slotDataSet = true
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Meta().apply {
            if (exclusiveSet) this.exclusive = exclusive
            // The JSON key isTrusted is read into the local trusted and lands back on the property
            // isTrusted.
            if (trustedSet) this.isTrusted = trusted
            if (serveTypeSet) this.serveType = serveType
            if (slotDataSet) this.slotData = slotData
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Meta?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exclusive")
        booleanAdapter.toJson(writer, value_.exclusive)
        writer.name("isTrusted")
        booleanAdapter.toJson(writer, value_.isTrusted)
        writer.name("serveType")
        stringAdapter.toJson(writer, value_.serveType)
        writer.name("slotData")
        slotDataAdapter.toJson(writer, value_.slotData)
        writer.endObject()
    }
}
