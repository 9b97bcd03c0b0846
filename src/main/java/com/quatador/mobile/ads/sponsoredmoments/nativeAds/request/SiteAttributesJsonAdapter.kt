/*
 * Reads and writes SiteAttributes as a flat JSON object, matching keys by their JSON names, such
 * as wiki_topics, instead of by property names. fromJson gathers values into locals with presence
 * flags and builds the object at the end, and toJson emits all seven keys. One shared string
 * adapter covers six properties, and a separate boxed Int adapter handles ctimeout.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SiteAttributesJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SiteAttributes>() {
  /**
   * Keys are sorted, and selectName indexes into this list, so 0 is ctimeout and 6 is wiki_topics,
   * matching the when branches and the order in which toJson writes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ctimeout", "ctopid", "geminifed", "hashtag", "rs",
      "testid", "wiki_topics")

  /**
   * javaObjectType requests the boxed Integer adapter, which accepts JSON null, whereas the
   * primitive int adapter would not.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ctimeout")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "ctopid")

  override fun fromJson(reader: JsonReader): SiteAttributes {
    var ctimeout: Int? = null
    var ctimeoutSet = false
    var ctopid: String? = null
    var ctopidSet = false
    var geminifed: String? = null
    var geminifedSet = false
    var hashtag: String? = null
    var hashtagSet = false
    var rs: String? = null
    var rsSet = false
    var testid: String? = null
    var testidSet = false
    var wikiTopics: String? = null
    var wikiTopicsSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // For example, "ctimeout":500 stores 500 and marks the key present, and "ctimeout":null
          // marks it present with a null value.
          ctimeout = nullableIntAdapter.fromJson(reader)
          ctimeoutSet = true
                        }
        1 -> {
          ctopid = nullableStringAdapter.fromJson(reader)
          ctopidSet = true
                        }
        2 -> {
          geminifed = nullableStringAdapter.fromJson(reader)
          geminifedSet = true
                        }
        3 -> {
          hashtag = nullableStringAdapter.fromJson(reader)
          hashtagSet = true
                        }
        4 -> {
          rs = nullableStringAdapter.fromJson(reader)
          rsSet = true
                        }
        5 -> {
          testid = nullableStringAdapter.fromJson(reader)
          testidSet = true
                        }
        6 -> {
          wikiTopics = nullableStringAdapter.fromJson(reader)
          wikiTopicsSet = true
                        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values instead of raising an error. This
          // includes the camel-case spelling wikiTopics, which is not in the options list.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Assignments are guarded by the flags so that absent keys keep the class defaults. Since
    // every SiteAttributes default is null, an absent key and an explicit null end in the same
    // state here.
    return SiteAttributes().apply {
      if (ctimeoutSet) {
          this.ctimeout = ctimeout
      }
      if (ctopidSet) {
          this.ctopid = ctopid
      }
      if (geminifedSet) {
          this.geminifed = geminifed
      }
      if (hashtagSet) {
          this.hashtag = hashtag
      }
      if (rsSet) {
          this.rs = rs
      }
      if (testidSet) {
          this.testid = testid
      }
      if (wikiTopicsSet) {
          this.wikiTopics = wikiTopics
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: SiteAttributes?) {
    // Null is refused here; nullSafe() is the way to write a null SiteAttributes.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("ctimeout")
    nullableIntAdapter.toJson(writer, value_.ctimeout)

    writer.name("ctopid")
    nullableStringAdapter.toJson(writer, value_.ctopid)

    writer.name("geminifed")
    nullableStringAdapter.toJson(writer, value_.geminifed)

    writer.name("hashtag")
    nullableStringAdapter.toJson(writer, value_.hashtag)

    writer.name("rs")
    nullableStringAdapter.toJson(writer, value_.rs)

    writer.name("testid")
    nullableStringAdapter.toJson(writer, value_.testid)

    // The property wikiTopics goes out under wiki_topics, so fromJson reads the output back into
    // the same property.
    writer.name("wiki_topics")
    nullableStringAdapter.toJson(writer, value_.wikiTopics)

    writer.endObject()
  }

  /**
   * 36 is 21 for the prefix, 14 for "SiteAttributes" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("SiteAttributes").append(')') }
}
