/*
 * Converts a DomainMatchAd.Card to and from a JSON object with the keys data, source, ttl and
 * vertical, using Moshi. Reading walks the object's names once and matches each against a fixed
 * option list. The nested data object goes to a Moshi adapter for DomainMatchAd.Data, and the
 * three string keys share one string adapter. Only the keys that appeared are then copied onto a
 * freshly constructed Card. Writing emits all four keys in a fixed order, whatever their values.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DomainMatchAd_CardJsonAdapter(moshi: Moshi) :
  JsonAdapter<DomainMatchAd.Card>() {
  /**
   * The position of each name here is the number selectName returns, so the when branches in
   * fromJson depend on this order; inserting a name shifts every later index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "source", "ttl",
      "vertical")

  private val dataAdapter: JsonAdapter<DomainMatchAd.Data>
      = moshi.adapter<DomainMatchAd.Data>(DomainMatchAd.Data::class.java, emptySet(), "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "source")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): DomainMatchAd.Card {
      reader.beginObject()
      var data: DomainMatchAd.Data? = null;
      var ttl: String? = null;
      var vertical: String? = null;
      var source: String? = null;
      // These flags record which keys were present, so a missing key leaves the Card's own value
      // from Card() instead of overwriting it, and a repeated key simply overwrites the earlier
      // value.
      var data_isSet: Int = 0
      var source_isSet: Int = 0
      var ttl_isSet: Int = 0
      var vertical_isSet: Int = 0
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  data = dataAdapter.fromJson(reader);data_isSet = 1
              }
              1 -> {
                  source = stringAdapter.fromJson(reader);source_isSet = 1
              }
              2 -> {
                  ttl = stringAdapter.fromJson(reader);ttl_isSet = 1
              }
              3 -> {
                  vertical = stringAdapter.fromJson(reader);vertical_isSet = 1
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      val result: DomainMatchAd.Card = DomainMatchAd.Card()
      if (data_isSet != 0) result.data = data
      if (source_isSet != 0) result.source = source
      if (ttl_isSet != 0) result.ttl = ttl
      if (vertical_isSet != 0) result.vertical = vertical
      return result
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Card?) {
      if(value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("data")
      dataAdapter.toJson(writer, value_.data)
      writer.name("source")
      stringAdapter.toJson(writer, value_.source)
      writer.name("ttl")
      stringAdapter.toJson(writer, value_.ttl)
      writer.name("vertical")
      stringAdapter.toJson(writer, value_.vertical)
      writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd.Card)"
}
