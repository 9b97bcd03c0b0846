/*
 * Reads and writes Placement as a JSON object with config and name keys. fromJson reads each
 * matched value into a local and sets a flag, then copies only the values that were present onto a
 * new Placement; unknown keys are skipped. toJson writes config first, then name, for every
 * non-null Placement.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlacementJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Placement>() {
  /**
   * The alphabetical order sets the indices: 0 is config and 1 is name. The when branches depend
   * on this order.
   */
  val options: JsonReader.Options = JsonReader.Options.of(
      "config", "name")

  val configAdapter: JsonAdapter<Config?> = moshi.adapter(Config::class.java,
      kotlin.collections.emptySet(), "config")

  val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "name")

  override fun fromJson(reader: JsonReader): Placement {
    var config: Config? = null
    // The flags let an explicit JSON null be assigned, while an absent key keeps the property's
    // default.
    var configSet: Boolean = false
    var name: String? = null
    var nameSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          config = configAdapter.fromJson(reader)
          configSet = true
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          nameSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"top"} gives name "top" and leaves config null.
    return Placement().apply {
      if (configSet) {
        this.config = config
      }
      if (nameSet) {
        this.name = name
      }
    }
  }

  /**
   * A null Placement throws here, so callers must wrap the adapter with nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, value: Placement?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("config")
    configAdapter.toJson(writer, value.config)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Placement)"
}
