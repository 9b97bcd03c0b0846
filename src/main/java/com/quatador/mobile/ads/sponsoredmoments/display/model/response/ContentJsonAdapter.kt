/*
 * Maps Content to and from JSON with Moshi. The single "content" key is read and written through
 * the Content__1 adapter taken from the given Moshi instance, and any other key is skipped
 * together with its value.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Content>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")

    private val content__1Adapter: JsonAdapter<Content__1?> = moshi.adapter(Content__1::class.java,
          emptySet(), "content")

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Content").append(')')
    }

    override fun fromJson(reader: JsonReader): Content {
        var result0: Content__1? = null
        var isSet0 = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Skip unknown keys with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The nested adapter consumes the whole value, so the loop continues at the
                    // next key of this object.
                    result0 = content__1Adapter.fromJson(reader)
                    isSet0 = true
                }
            }
        }
        reader.endObject()
        val result = Content()
        // If "content" appears more than once, each occurrence is read and the last one wins,
        // because result0 is overwritten.
        if (isSet0) {
            result.content = result0
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Content?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        content__1Adapter.toJson(writer, value_.content)
        writer.endObject()
    }
}
