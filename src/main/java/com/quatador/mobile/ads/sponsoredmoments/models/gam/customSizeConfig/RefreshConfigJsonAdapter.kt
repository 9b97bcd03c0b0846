/*
 * Converts RefreshConfig to and from a JSON object with the keys refresh and sameSizeRefresh. Both
 * booleans go through one shared adapter, and fromJson assigns only the keys it actually found
 * before building the result.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RefreshConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("refresh",
            "sameSizeRefresh")

    /**
     * Used for both keys because both properties are Boolean?. javaObjectType selects the boxed
     * Boolean type so that a null property is allowed.
     */
    private val refreshAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "refresh")

    /**
     * Capacity 35 is the exact length of the result: 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RefreshConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): RefreshConfig = run {
        reader.beginObject()
        var refresh0: Boolean? = null
        var sameSizeRefresh0: Boolean? = null
        var refresh_set = false
        var sameSizeRefresh_set = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    refresh0 = refreshAdapter.fromJson(reader)
                    refresh_set = true
                }
                1 -> {
                    // sameSizeRefresh is read independently of refresh, so the object
                    // {"sameSizeRefresh": true} yields refresh null and sameSizeRefresh true.
                    sameSizeRefresh0 = refreshAdapter.fromJson(reader)
                    sameSizeRefresh_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        RefreshConfig().apply {
            if (refresh_set) {
              this.refresh = refresh0
            }
            if (sameSizeRefresh_set) {
              this.sameSizeRefresh = sameSizeRefresh0
            }
        }
    }

    /**
     * Like the other adapters, accepts only non-null values; both keys are named on every call, in
     * the order refresh then sameSizeRefresh.
     */
    override fun toJson(writer: JsonWriter, value_: RefreshConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("refresh")
        refreshAdapter.toJson(writer, value_.refresh)
        writer.name("sameSizeRefresh")
        refreshAdapter.toJson(writer, value_.sameSizeRefresh)
        writer.endObject()
    }
}
