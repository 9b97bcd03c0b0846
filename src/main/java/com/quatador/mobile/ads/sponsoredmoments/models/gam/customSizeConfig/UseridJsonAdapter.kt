/*
 * Converts Userid objects to and from JSON with Moshi, passing ppid and axid through one shared
 * String adapter. fromJson reads the object key by key and skips unknown names. It notes which
 * known keys appeared and assigns only those to a new Userid. toJson writes both keys, ppid first.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam.customSizeConfig

import androidx.compose.runtime.internal.StabilityInferred
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@StabilityInferred(parameters = 0)
class UseridJsonAdapter(moshi: Moshi) : JsonAdapter<Userid>() {
    /**
     * selectName yields 0 for ppid and 1 for axid, matching the branches in fromJson, so
     * reordering this list would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ppid", "axid")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "ppid")
    override fun fromJson(reader: JsonReader): Userid = reader.run {
        beginObject()
        var ppid: String? = null
        var axid: String? = null
        // Presence flags keep unlisted keys untouched. Since Userid starts with both fields null,
        // a missing key and an explicit JSON null give the same result.
        var seenppid = false
        var seenaxid = false
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    ppid = stringAdapter.fromJson(this)
                    seenppid = true
                }
                1 -> {
                    axid = stringAdapter.fromJson(this)
                    seenaxid = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        Userid().apply {
            if (seenppid) {
                this.ppid = ppid
            }
            if (seenaxid) {
                this.axid = axid
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: Userid?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ppid")
        stringAdapter.toJson(writer, value_.ppid)
        writer.name("axid")
        stringAdapter.toJson(writer, value_.axid)
        writer.endObject()
    }


    /**
     * 28 matches the length of GeneratedJsonAdapter(Userid).
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Userid").append(')')
    }
}
