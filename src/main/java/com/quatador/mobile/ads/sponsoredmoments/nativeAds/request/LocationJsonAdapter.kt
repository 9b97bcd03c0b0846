/*
 * Reads and writes Location as a JSON object with latitude and longitude keys, using one Double
 * adapter from Moshi for both. fromJson collects matched values into nullable locals and copies
 * only the ones it found onto a new Location, skipping unknown keys. toJson always writes both
 * keys in a fixed order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location>() {
  val options: JsonReader.Options = JsonReader.Options.of(
      "latitude", "longitude")

  /**
   * A primitive double adapter, so a JSON null is returned as null and caught by the checks in
   * fromJson.
   */
  val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      kotlin.collections.emptySet(), "lat")

  override fun fromJson(reader: JsonReader): Location {
    var lat: Double? = null
    var lon: Double? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the index into options: 0 for latitude, 1 for longitude, -1 for any other
      // key.
      when (reader.selectName(options)) {
        // An explicit JSON null for a coordinate throws instead of falling back to 0.0.
        0 -> lat = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lat", "latitude",
            reader)
        1 -> lon = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lon", "longitude",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the input keeps the 0.0 default. For example, {"latitude":1.5} gives lat
    // 1.5 and lon 0.0.
    return Location().apply {
      lat?.let { this.lat = it }
      lon?.let { this.lon = it }
    }
  }

  override fun toJson(writer: JsonWriter, value: Location?) {
    if (value == null) {
      // A null Location cannot be written here, so callers that may pass null must wrap the
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.lat)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.lon)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Location)"
}
