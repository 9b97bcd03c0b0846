/*
 * Converts between JSON objects and AdUnit for Moshi. The constructor asks the given Moshi for one
 * adapter per property type, and fromJson and toJson only walk the object keys and hand each value
 * to those adapters. Reading gathers values in locals and builds a fresh AdUnit at the end, while
 * writing emits the five keys in a fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class AdUnitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AdUnit>() {
    /**
     * The order of the keys here sets the indexes that selectName returns, so the when branches in
     * fromJson must follow the same order: "id" is 0 and "userid" is 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "size", "resizeConfig",
            "refreshConfig", "userid")

    private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    /**
     * A parameterized List<Size> type is needed, because the raw List class would lose the element
     * type Moshi uses to pick the adapter for each element.
     */
    private val sizeAdapter: JsonAdapter<List<Size>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Size::class.java),
            emptySet(), "size")

    private val resizeConfigAdapter: JsonAdapter<List<ResizeConfig>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ResizeConfig::class.java),
            emptySet(), "resizeConfig")

    private val refreshConfigAdapter: JsonAdapter<RefreshConfig?> = moshi.adapter(RefreshConfig::class.java,
            emptySet(), "refreshConfig")

    private val useridAdapter: JsonAdapter<Userid?> = moshi.adapter(Userid::class.java, emptySet(),
            "userid")

    /**
     * Capacity 28 is the exact length of the result: 21 characters of prefix, 6 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("AdUnit").append(')')
    }

    override fun fromJson(reader: JsonReader): AdUnit = run {
        reader.beginObject()
        var id0: String? = null
        var size0: List<Size>? = null
        var resizeConfig0: List<ResizeConfig>? = null
        var refreshConfig0: RefreshConfig? = null
        var userid0: Userid? = null
        // Each flag records that its key appeared, so an absent key leaves the property at its
        // null initializer. If a key repeats, the later value wins because the local is simply
        // reassigned.
        var id_set = false
        var size_set = false
        var resizeConfig_set = false
        var refreshConfig_set = false
        var userid_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id0 = idAdapter.fromJson(reader)
                    id_set = true
                }
                1 -> {
                    size0 = sizeAdapter.fromJson(reader)
                    size_set = true
                }
                2 -> {
                    resizeConfig0 = resizeConfigAdapter.fromJson(reader)
                    resizeConfig_set = true
                }
                3 -> {
                    refreshConfig0 = refreshConfigAdapter.fromJson(reader)
                    refreshConfig_set = true
                }
                4 -> {
                    userid0 = useridAdapter.fromJson(reader)
                    userid_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the whole value, so unknown nested objects or arrays are
                    // passed over without being parsed.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        AdUnit().apply {
            if (id_set) {
              this.id = id0
            }
            if (size_set) {
              this.size = size0
            }
            if (resizeConfig_set) {
              this.resizeConfig = resizeConfig0
            }
            if (refreshConfig_set) {
              this.refreshConfig = refreshConfig0
            }
            if (userid_set) {
              this.userid = userid0
            }
        }
    }

    /**
     * Callers that may hold a null AdUnit must use the nullSafe() wrapper, because this method
     * rejects null outright.
     */
    override fun toJson(writer: JsonWriter, value_: AdUnit?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("size")
        sizeAdapter.toJson(writer, value_.size)
        writer.name("resizeConfig")
        resizeConfigAdapter.toJson(writer, value_.resizeConfig)
        writer.name("refreshConfig")
        refreshConfigAdapter.toJson(writer, value_.refreshConfig)
        writer.name("userid")
        useridAdapter.toJson(writer, value_.userid)
        writer.endObject()
    }
}
