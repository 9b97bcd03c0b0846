/*
 * Converts PrivacyConsents to and from JSON objects for Moshi, which finds this adapter by its
 * name next to the @JsonClass-annotated type and builds it with a Moshi instance. The init block
 * fixes the nine key names in an Options table and fetches one shared adapter per value type.
 * fromJson matches each key against that table by position, collects values in nullable locals,
 * then copies them onto a fresh default object. toJson writes all nine keys. A key missing on
 * input keeps its default, but a key present with a JSON null throws.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PrivacyConsentsJsonAdapter(moshi: Moshi) : JsonAdapter<PrivacyConsents?>() {
    private val options: JsonReader.Options
    private val booleanAdapter: JsonAdapter<Boolean>
    private val stringAdapter: JsonAdapter<String>
    private val intAdapter: JsonAdapter<Int>
    /**
     * Unknown keys are skipped, and a repeated key overwrites the earlier value because each
     * branch only reassigns its local. Example: {"gppSid":7,"x":1} gives gppSid 7 and every other
     * field at its default.
     */
    override fun fromJson(reader: JsonReader): PrivacyConsents {
        reader.beginObject()
        var limitedAds: Boolean? = null
        var npa: Boolean? = null
        var gpp: String? = null
        var gppSid: Int? = null
        var usp: String? = null
        var tcString: String? = null
        var cmpSdkVersion: Int? = null
        var cmpSdkId: Int? = null
        var gdprApplies: Boolean? = null
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 without consuming the name,
            // which is why the -1 branch must skip both the name and its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Each known key rejects an explicit JSON null, and the exception names both the
                // property and its JSON key.
                0 -> {
                    limitedAds = booleanAdapter.fromJson(reader)
                    if (limitedAds == null) {
                        throw Util.unexpectedNull("limitedAds", "limitedAds", reader)
                    }
                }
                1 -> {
                    npa = booleanAdapter.fromJson(reader)
                    if (npa == null) {
                        throw Util.unexpectedNull("npa", "nonPersonalizedAds", reader)
                    }
                }
                2 -> {
                    gpp = stringAdapter.fromJson(reader)
                    if (gpp == null) {
                        throw Util.unexpectedNull("gpp", "gpp", reader)
                    }
                }
                3 -> {
                    gppSid = intAdapter.fromJson(reader)
                    if (gppSid == null) {
                        throw Util.unexpectedNull("gppSid", "gppSid", reader)
                    }
                }
                4 -> {
                    usp = stringAdapter.fromJson(reader)
                    if (usp == null) {
                        throw Util.unexpectedNull("usp", "usPrivacy", reader)
                    }
                }
                5 -> {
                    tcString = stringAdapter.fromJson(reader)
                    if (tcString == null) {
                        throw Util.unexpectedNull("tcString", "tcString", reader)
                    }
                }
                6 -> {
                    cmpSdkVersion = intAdapter.fromJson(reader)
                    if (cmpSdkVersion == null) {
                        throw Util.unexpectedNull("cmpSdkVersion", "cmpSdkVersion", reader)
                    }
                }
                7 -> {
                    cmpSdkId = intAdapter.fromJson(reader)
                    if (cmpSdkId == null) {
                        throw Util.unexpectedNull("cmpSdkId", "cmpSdkId", reader)
                    }
                }
                8 -> gdprApplies = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gdprApplies", "gdprApplies", reader)
            }
        }
        reader.endObject()
        // A null local can only mean the key was absent, since null values already threw, so the
        // Elvis fallback keeps the default from the no-argument constructor.
        var result = PrivacyConsents()
        result.limitedAds = limitedAds ?: result.limitedAds
        result.npa = npa ?: result.npa
        result.gpp = gpp ?: result.gpp
        result.gppSid = gppSid ?: result.gppSid
        result.usp = usp ?: result.usp
        result.tcString = tcString ?: result.tcString
        result.cmpSdkVersion = cmpSdkVersion ?: result.cmpSdkVersion
        result.cmpSdkId = cmpSdkId ?: result.cmpSdkId
        result.gdprApplies =  gdprApplies ?: result.gdprApplies
        return result
    }

    /**
     * Keys are written in the same order as options, and every field is emitted even when it still
     * holds its default.
     */
    override fun toJson(writer: JsonWriter, value_: PrivacyConsents?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("limitedAds")
        booleanAdapter.toJson(writer, value_.limitedAds)
        writer.name("nonPersonalizedAds")
        booleanAdapter.toJson(writer, value_.npa)
        writer.name("gpp")
        stringAdapter.toJson(writer, value_.gpp)
        writer.name("gppSid")
        intAdapter.toJson(writer, value_.gppSid)
        writer.name("usPrivacy")
        stringAdapter.toJson(writer, value_.usp)
        writer.name("tcString")
        stringAdapter.toJson(writer, value_.tcString)
        writer.name("cmpSdkVersion")
        intAdapter.toJson(writer, value_.cmpSdkVersion)
        writer.name("cmpSdkId")
        intAdapter.toJson(writer, value_.cmpSdkId)
        writer.name("gdprApplies")
        booleanAdapter.toJson(writer, value_.gdprApplies)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(PrivacyConsents)"
    }

    init {
        // The order of these names must match the when branches in fromJson, because selectName
        // returns positions in this list.
        options = JsonReader.Options.of(
            "limitedAds",
            "nonPersonalizedAds",
            "gpp",
            "gppSid",
            "usPrivacy",
            "tcString",
            "cmpSdkVersion",
            "cmpSdkId",
            "gdprApplies"
        )
        // Each adapter is shared by every field of its value type; the last argument is a property
        // name handed to Moshi and does not limit the adapter to that field.
        booleanAdapter = moshi.adapter(Boolean::class.java, emptySet<Annotation>(), "limitedAds")
        stringAdapter = moshi.adapter(String::class.java, emptySet<Annotation>(), "gpp")
        intAdapter = moshi.adapter(Int::class.java, emptySet<Annotation>(), "gppSid")
    }
}
