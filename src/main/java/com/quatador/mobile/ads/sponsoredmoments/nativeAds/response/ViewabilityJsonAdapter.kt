/*
 * Converts Viewability to and from a JSON object with keys a, c, d, p and t, all read and written
 * through one Int adapter fetched in the constructor. fromJson throws a JsonDataException when a
 * present key yields null and ignores unknown keys. For any absent key it keeps Viewability's
 * starting value of 0. toJson always writes all five keys in the same order.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ViewabilityJsonAdapter(moshi: Moshi) : JsonAdapter<Viewability>() {
    private val options1: JsonReader.Options 
    private val intAdapter: JsonAdapter<Int> 

    init {
        // Index order returned by selectName: a is 0, c 1, d 2, p 3, t 4.
        val options = JsonReader.Options.of("a", "c", "d", "p", "t")
        this.options1 = options
        val emptySet = emptySet<Annotation>()
        // In Kotlin, Int::class.java is the primitive int class, and this single adapter is reused
        // for every key.
        val adapter = moshi.adapter<Int>(Int::class.java, emptySet, "a")
        this.intAdapter = adapter
    }

    override fun fromJson(reader: JsonReader): Viewability {
        reader.beginObject()
        // Null here means the key never appeared, because a present key whose read yields null
        // throws below. This lets null act as the "was set" flag.
        var aValue: Int? = null
        var cValue: Int? = null
        var dValue: Int? = null
        var pValue: Int? = null
        var tValue: Int? = null
        while (reader.hasNext()) {
            val selectName = reader.selectName(this.options1)
            when (selectName) {
                0 -> {
                    aValue = this.intAdapter.fromJson(reader)
                    // Util.unexpectedNull builds the exception from the property name, the JSON
                    // key and the reader, so the error names the offending key.
                    if (aValue == null) {
                        val e: JsonDataException =
                            Util.unexpectedNull("a", "a", reader)
                        throw e
                    }
                }

                1 -> {
                    cValue = this.intAdapter.fromJson(reader)
                    if (cValue == null) {
                        val e: JsonDataException =
                            Util.unexpectedNull("c", "c", reader)
                        throw e
                    }
                }

                2 -> {
                    dValue = this.intAdapter.fromJson(reader)
                    if (dValue == null) {
                        val e: JsonDataException =
                            Util.unexpectedNull("d", "d", reader)
                        throw e
                    }
                }

                3 -> {
                    pValue = this.intAdapter.fromJson(reader)
                    if (pValue == null) {
                        val e: JsonDataException =
                            Util.unexpectedNull("p", "p", reader)
                        throw e
                    }
                }

                4 -> {
                    tValue = this.intAdapter.fromJson(reader)
                    if (tValue == null) {
                        val e: JsonDataException =
                            Util.unexpectedNull("t", "t", reader)
                        throw e
                    }
                }

                -1 -> {
                    // An unknown key is consumed whole, name and value, so the loop moves on to
                    // the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val viewability = Viewability()
        // An absent key falls back to the fresh object's own value. For example, {"a":7,"t":2}
        // gives a=7, c=0, d=0, p=0, t=2, and a repeated key keeps its last value.
        viewability.a = aValue ?: viewability.a
        viewability.c = cValue ?: viewability.c
        viewability.d = dValue ?: viewability.d
        viewability.p = pValue ?: viewability.p
        viewability.t = tValue ?: viewability.t
        return viewability
    }

    override fun toJson(writer: JsonWriter, value_: Viewability?) {
        if (value_ == null) {
            // Writing a null Viewability is an error; wrap the adapter with nullSafe() to allow
            // it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("a")
            this.intAdapter.toJson(writer, value_.a)
            writer.name("c")
            this.intAdapter.toJson(writer, value_.c)
            writer.name("d")
            this.intAdapter.toJson(writer, value_.d)
            writer.name("p")
            this.intAdapter.toJson(writer, value_.p)
            writer.name("t")
            this.intAdapter.toJson(writer, value_.t)
            writer.endObject()
            return
        }
    }

    override fun toString(): String {
        // 33 is the exact length of "GeneratedJsonAdapter(Viewability)".
        val builder = StringBuilder(33)
        builder.append("GeneratedJsonAdapter(Viewability)")
        val string = builder.toString()
        return string
    }
}
