/*
 * Converts a DomainMatchAd.Message to and from a JSON object holding just an id string; other keys
 * are skipped when reading, and writing always emits exactly the id key.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException

class DomainMatchAd_MessageJsonAdapter(moshi: Moshi) :
    JsonAdapter<DomainMatchAd.Message>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DomainMatchAd.Message {
        reader.beginObject()
        var id: String? = null
        // id is assigned only when the key was present, so {} yields a Message with whatever id
        // Message() gives it, while {"id":"a","id":"b"} ends with b.
        var id_isSet: Int = 0
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    id_isSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: DomainMatchAd.Message = DomainMatchAd.Message()
        if(id_isSet != 0) result.id = id
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DomainMatchAd.Message?) {
        // Throwing here instead of writing a JSON null keeps this adapter non-null; a nullable
        // Message must go through nullSafe(), which handles null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
          writer.name("id")
          stringAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd.Message)"
}
