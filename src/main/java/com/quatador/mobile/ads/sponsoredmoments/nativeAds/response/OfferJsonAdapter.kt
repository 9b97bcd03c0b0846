/*
 * Converts Offer to and from JSON with Moshi. The content array goes through a list adapter over
 * Content and the type through a String adapter, and reading assigns only the keys it actually
 * saw.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OfferJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<Offer>() {
    /**
     * content is index 0 and type is index 1, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "type")

    /**
     * MutableList::class.java is java.util.List, so this asks Moshi for a List<Content> adapter;
     * each element is parsed by whatever Content adapter the Moshi instance supplies.
     */
    private val contentListAdapter: JsonAdapter<List<Content>?> = moshi.adapter(Types.newParameterizedType(
            MutableList::class.java, Content::class.java), emptySet(), "content")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "type")

    public override fun fromJson(reader: JsonReader): Offer {
        var content: List<Content>? = null
        var contentSet = false
        var type: String? = null
        var typeSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = contentListAdapter.fromJson(reader)
                    contentSet = true
                }
                1 -> {
                    type = stringAdapter.fromJson(reader)
                    typeSet = true
                }
                -1 -> {
                    // Keys other than content and type are dropped, together with any nested value
                    // they carry.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Offer().apply {
            if (contentSet) this.content = content
            if (typeSet) this.type = type
        }
    }

    public override fun toJson(writer: JsonWriter, value_: Offer?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentListAdapter.toJson(writer, value_.content)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * 27 is the exact length of the result: the 21-character prefix, 5 for Offer and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Offer").append(')')
    }
}
