/*
 * Converts DeviceInfo to and from a JSON object of five strings using one non-null String adapter
 * from the supplied Moshi instance. Unlike the nullable adapters beside it, fromJson rejects an
 * explicit JSON null for any known key, while a missing key keeps the empty-string default of a
 * fresh DeviceInfo. toJson always writes all five keys in alphabetical order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceInfoJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfo>() {
    /**
     * Alphabetical order; the branch numbers 0 to 4 in fromJson follow it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("deviceBuild", "deviceManufacture",
            "deviceModel", "devicePlatform", "osVersion")
    /**
     * Non-null String adapter reused for every field; deviceBuild is only the name hint Moshi uses
     * in lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(String::class.java, emptySet(), "deviceBuild")

    override fun fromJson(reader: JsonReader): DeviceInfo {
        var deviceBuild: String? = null
        var deviceManufacture: String? = null
        var deviceModel: String? = null
        var devicePlatform: String? = null
        var osVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Util.unexpectedNull builds a JsonDataException naming the field and the reader's
                // path, so {"deviceModel":null} fails the whole decode instead of yielding an
                // empty model.
                0 -> deviceBuild = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceBuild",
                        "deviceBuild", reader)
                1 -> deviceManufacture = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceManufacture",
                        "deviceManufacture", reader)
                2 -> deviceModel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceModel",
                        "deviceModel", reader)
                3 -> devicePlatform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("devicePlatform",
                        "devicePlatform", reader)
                4 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
                        "osVersion", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = DeviceInfo()
        // Absent keys leave the local null, so the elvis keeps the constructor's empty string; for
        // example {"osVersion":"14"} gives osVersion 14 and leaves the other four fields empty.
        result.deviceBuild = deviceBuild ?: result.deviceBuild
        result.deviceManufacture = deviceManufacture ?: result.deviceManufacture
        result.deviceModel = deviceModel ?: result.deviceModel
        result.devicePlatform = devicePlatform ?: result.devicePlatform
        result.osVersion = osVersion ?: result.osVersion
        return result
    }

    override fun toJson(writer: JsonWriter, value_: DeviceInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // No null checks are needed, since every DeviceInfo field is a non-null String.
        writer.beginObject()
        writer.name("deviceBuild")
        stringAdapter.toJson(writer, value_.deviceBuild)
        writer.name("deviceManufacture")
        stringAdapter.toJson(writer, value_.deviceManufacture)
        writer.name("deviceModel")
        stringAdapter.toJson(writer, value_.deviceModel)
        writer.name("devicePlatform")
        stringAdapter.toJson(writer, value_.devicePlatform)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(DeviceInfo)"
    }
}
