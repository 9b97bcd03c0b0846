/*
 * Reads and writes DomainMatchAd.ResponseData, the object found under the "5682471" key of
 * DomainMatchAd.Data, as a flat JSON object of thirteen keys. Five Moshi adapters cover the
 * fields: a list adapter for ads, one for Section, and single Integer, Float and String adapters
 * reused by every field of that type. fromJson keeps a local value and a presence flag per key,
 * then fills only the present ones into a new ResponseData. toJson writes all thirteen keys in
 * option-list order. The JSON key adserverLatency is stored in the latency property in both
 * directions.
 */
package com.quatador.mobile.ads.sponsoredmoments.nativeAds

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException

class DomainMatchAd_ResponseDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<DomainMatchAd.ResponseData>() {
    /**
     * Index order here drives the when branches: adserverLatency is index 2 and lands in latency,
     * so renaming or reordering an entry must be matched in fromJson, and toJson writes in the
     * same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ads",
            "adsRequested",
            "adserverLatency",
            "section",
            "serverIp",
            "status",
            "totalAds",
            "totalLatency",
            "userAge",
            "userCountry",
            "userGender",
            "userIp",
            "version")

    /**
     * List<DomainMatchAd.Ad> is erased at runtime, so Types.newParameterizedType rebuilds the full
     * generic type and lets Moshi find an element adapter for DomainMatchAd.Ad.
     */
    private val adsAdapter: JsonAdapter<List<DomainMatchAd.Ad>> = moshi.adapter<List<DomainMatchAd.Ad>>(Types.newParameterizedType(List::class.java, DomainMatchAd.Ad::class.java), emptySet(), "ads")

    /**
     * This boxed Integer adapter is shared by adsRequested, totalAds and userAge, although the
     * last argument to moshi.adapter names only the first of them.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(), "adsRequested")

    /**
     * Shared by latency and totalLatency; javaObjectType gives the boxed Float, so the nullable
     * Float? fields fit.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaObjectType, emptySet(), "latency")

    private val sectionAdapter: JsonAdapter<DomainMatchAd.Section> = moshi.adapter<DomainMatchAd.Section>(DomainMatchAd.Section::class.java, emptySet(), "section")

    /**
     * One String adapter serves serverIp, status, userCountry, userGender, userIp and version.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "serverIp")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): DomainMatchAd.ResponseData {
        reader.beginObject()
        var ads: List<DomainMatchAd.Ad>? = null;
        var adsRequested: Int? = null;
        var latency: Float? = null;
        var section: DomainMatchAd.Section? = null;
        var serverIp: String? = null;
        var status: String? = null;
        var totalAds: Int? = null;
        var totalLatency: Float? = null;
        var userAge: Int? = null;
        var userCountry: String? = null;
        var userGender: String? = null;
        var userIp: String? = null;
        var version: String? = null;
        // Each flag marks that its key appeared, so absent keys never overwrite whatever the
        // no-argument ResponseData() leaves in those properties.
        var ads_isSet: Int = 0
        var adsRequested_isSet: Int = 0
        var latency_isSet: Int = 0
        var section_isSet: Int = 0
        var serverIp_isSet: Int = 0
        var status_isSet: Int = 0
        var totalAds_isSet: Int = 0
        var totalLatency_isSet: Int = 0
        var userAge_isSet: Int = 0
        var userCountry_isSet: Int = 0
        var userGender_isSet: Int = 0
        var userIp_isSet: Int = 0
        var version_isSet: Int = 0
        while (reader.hasNext()) {
            // Example: {"adserverLatency":12.5,"totalAds":3,"foo":{}} sets latency to 12.5 (branch
            // 2) and totalAds to 3 (branch 6). It skips foo with its whole nested object and
            // leaves the other eleven properties untouched.
            when (reader.selectName(options)) {
                0 -> {
                    ads = adsAdapter.fromJson(reader);ads_isSet = 1
                }
                1 -> {
                    adsRequested = integerAdapter.fromJson(reader);adsRequested_isSet = 1
                }
                2 -> {
                    latency = floatAdapter.fromJson(reader);latency_isSet = 1
                }
                3 -> {
                    section = sectionAdapter.fromJson(reader);section_isSet = 1
                }
                4 -> {
                    serverIp = stringAdapter.fromJson(reader);serverIp_isSet = 1
                }
                5 -> {
                    status = stringAdapter.fromJson(reader);status_isSet = 1
                }
                6 -> {
                    totalAds = integerAdapter.fromJson(reader);totalAds_isSet = 1
                }
                7 -> {
                    totalLatency = floatAdapter.fromJson(reader);totalLatency_isSet = 1
                }
                8 -> {
                    userAge = integerAdapter.fromJson(reader);userAge_isSet = 1
                }
                9 -> {
                    userCountry = stringAdapter.fromJson(reader);userCountry_isSet = 1
                }
                10 -> {
                    userGender = stringAdapter.fromJson(reader);userGender_isSet = 1
                }
                11 -> {
                    userIp = stringAdapter.fromJson(reader);userIp_isSet = 1
                }
                12 -> {
                    version = stringAdapter.fromJson(reader);version_isSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction waits until the whole object has been consumed, so an exception from any
        // nested adapter aborts before a partial ResponseData exists.
        val result: DomainMatchAd.ResponseData = DomainMatchAd.ResponseData()
        if (ads_isSet != 0) result.ads = ads
        if (adsRequested_isSet != 0) result.adsRequested = adsRequested
        if (latency_isSet != 0) result.latency = latency
        if (section_isSet != 0) result.section = section
        if (serverIp_isSet != 0) result.serverIp = serverIp
        if (status_isSet != 0) result.status = status
        if (totalAds_isSet != 0) result.totalAds = totalAds
        if (totalLatency_isSet != 0) result.totalLatency = totalLatency
        if (userAge_isSet != 0) result.userAge = userAge
        if (userCountry_isSet != 0) result.userCountry = userCountry
        if (userGender_isSet != 0) result.userGender = userGender
        if (userIp_isSet != 0) result.userIp = userIp
        if (version_isSet != 0) result.version = version
        return result
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: DomainMatchAd.ResponseData?) {
        if(value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ads")
        adsAdapter.toJson(writer, value_.ads)
        writer.name("adsRequested")
        integerAdapter.toJson(writer, value_.adsRequested)
        // latency is written back under adserverLatency, not latency, so output read by fromJson
        // restores the same property.
        writer.name("adserverLatency")
        floatAdapter.toJson(writer, value_.latency)
        writer.name("section")
        sectionAdapter.toJson(writer, value_.section)
        writer.name("serverIp")
        stringAdapter.toJson(writer, value_.serverIp)
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("totalAds")
        integerAdapter.toJson(writer, value_.totalAds)
        writer.name("totalLatency")
        floatAdapter.toJson(writer, value_.totalLatency)
        writer.name("userAge")
        integerAdapter.toJson(writer, value_.userAge)
        writer.name("userCountry")
        stringAdapter.toJson(writer, value_.userCountry)
        writer.name("userGender")
        stringAdapter.toJson(writer, value_.userGender)
        writer.name("userIp")
        stringAdapter.toJson(writer, value_.userIp)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(DomainMatchAd.ResponseData)"
}
