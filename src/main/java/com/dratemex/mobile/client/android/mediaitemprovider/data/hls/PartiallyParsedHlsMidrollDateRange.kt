/*
 * Turns HLS playlist tags into ad date-range records and gathers the ad tracking URLs carried in
 * their payloads. A parser calls create once per tag, in playlist order, with one shared
 * ParserContext. A program-date-time tag only updates that context, and each later DATERANGE tag
 * becomes a record stamped with the most recent program date time. mergePartiallyParsedList then
 * joins each omsdk range with its customer_events twin. Event URL lists are filled lazily, on
 * first read, from the Base64 X-DATA JSON, using the decoder that matches the range's CLASS.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.hls

import android.annotation.SuppressLint
import android.os.Parcelable
import android.util.Base64

import com.google.gson.Gson
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AdMetadataData
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.UplynkAdDataOmsdkHLSManifestXDataUplynk
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.UplynkAdDataOmsdkHLSManifestXDataYXS
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.TransmitVastResponseWithAdVerifications

import java.net.URL
import java.text.SimpleDateFormat

import kotlin.math.roundToLong

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class PartiallyParsedHlsMidrollDateRange(
    val id: String,
    val startDate: String,
    val durationMs: Long,
    val className: String,
    val xDataBase64: String,
    val extXProgramDateTime: String,
    var omsdkPayLoad: String?
) : Parcelable {

    companion object {
        private const val SEPARATOR = ","

        /**
         * Indexes into the tag after splitting it on commas: ID, START-DATE, duration, CLASS and
         * X-DATA sit at 0 to 4, and startField, durationField and xDataBase64Field below fill in
         * the rest.
         */
        private const val idField = 0

        private const val classNameField = 3

        private const val expectedFieldCount = 5

        fun mergePartiallyParsedList(candidatesListForMerge: List<PartiallyParsedHlsMidrollDateRange>): List<PartiallyParsedHlsMidrollDateRange> {
            val result: MutableList<PartiallyParsedHlsMidrollDateRange> = mutableListOf()
            // Sorting by start instant and then duration puts matching omsdk and customer_events
            // ranges next to each other. The sort is stable, so ties keep their input order.
            val sortedList = candidatesListForMerge.sortedWith(compareBy(
                { it.startDateAsLong },
                { it.durationMs })
            )

            val midRollDataRanges: ArrayDeque<PartiallyParsedHlsMidrollDateRange> =
                ArrayDeque(sortedList)

            // Only adjacent pairs are compared. For [omsdk A at t, customer_events B at t, yxs C
            // at t2] the result is [merged A+B, C]. An empty input gives an empty list.
            while (midRollDataRanges.isNotEmpty()) {
                // A lone last element has no partner, so it is emitted as it is.
                if (midRollDataRanges.size == 1) {
                    result.add(midRollDataRanges.first())
                    midRollDataRanges.removeFirst()
                    break
                } else {
                    val candidate1 = midRollDataRanges[0]
                    val candidate2 = midRollDataRanges[1]
                    // On a merge both entries are consumed, so a third range with the same start
                    // cannot join that pair.
                    if (candidate1.canMergeOMPayloadWith(candidate2)) {
                        // remove candidate1 and candidate2
                        result.add(mergeOMPayLoad(candidate1, candidate2))
                        midRollDataRanges.removeFirst()
                        midRollDataRanges.removeFirst()
                    } else {
                        // remove the candidate1 only
                        result.add(candidate1)
                        midRollDataRanges.removeFirst()
                    }
                }
            }

            return result
        }

        //to enforce the structure of midroll date metadata

        /* EXT-X-PROGRAM-DATE-TIME:2019-11-26T07:58:28.836
        EXT-X-DATERANGE:ID="midroll-1574524800000-123072-0",START-DATE="2019-11-23T16:00:00.000",DURATION=123.072,SCTE35-OUT=0x,X-PLACEMENT-OPPORTUNITY=0,X-AD-ID="9563656933",CLASS="urn:yxs:ad-data:midroll:v1",X-DATA=""
        EXT-X-PROGRAM-DATE-TIME:2020-02-05T02:02:29.528
        EXT-X-DATERANGE:ID="midroll-1585958400000-60600-0",START-DATE="2020-04-03T04:00:00.000",PLANNED-DURATION=30.300,SCTE35-OUT=0x,X-PLACEMENT-OPPORTUNITY=0,X-AD-ID="82916387",CLASS="urn:yxs:ad-data:midroll:v1",X-DATA=""
        */

        //Making sure you use EXT-PROGRAM DATETIME before we might accept it.
        fun create(
            tag: String,
            parserContext: AdDataHLSManifestParser.ParserContext
        ): PartiallyParsedHlsMidrollDateRange? {
            // The stored value stays in the context for every later DATERANGE tag until the next
            // program-date-time tag replaces it, for example "2019-11-26T07:58:28.836".
            if (tag.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                // EXT-X-PROGRAM-DATE-TIME:2019-11-26T07:58:28.836
                val extXProgramDateTime = tag.substring("#EXT-X-PROGRAM-DATE-TIME:".length)
                parserContext.extXProgramDateTime = extXProgramDateTime
                return null
            }

            // A DATERANGE tag whose first attribute is not ID falls through to the final null.
            if (tag.startsWith("#EXT-X-DATERANGE:ID")) {
                // proceed if we have extXProgramDateTime
                val extXProgramDateTime = parserContext.extXProgramDateTime ?: return null

                // EXT-X-DATERANGE:ID="midroll-1574524800000-123072-0",START-DATE="2019-11-23T16:00:00.000",DURATION=123.072,SCTE35-OUT=0x,X-PLACEMENT-OPPORTUNITY=0,X-AD-ID="9563656933",CLASS="urn:yxs:ad-data:midroll:v1",X-DATA=""
                val sections = tag.split(SEPARATOR)

                // ["#EXT-X-DATERANGE:ID="midroll-1574524800000-123072-0"", "START-DATE="2019-11-23T16:00:00.000"", "DURATION=123.072", ... , "CLASS="urn:yxs:ad-data:midroll:v1"", ...]

                if (sections.size != expectedFieldCount) return null

                // The tag must split into exactly five comma-separated sections. A CLASS that is
                // unquoted or outside validClassNames rejects the tag.
                val className = extractValueFromKeywordEqualsQuotedString(sections[classNameField], "CLASS")

                if (className !in validClassNames) {
                    return null
                }

                // either uplynk  omsdk
                //        or     customer_event
                //        or     yxs
                val id = extractValueFromKeywordEqualsQuotedString(sections[idField], "#EXT-X-DATERANGE:ID")
                // A null id (malformed ID section) and an empty id both reject the tag.
                if (id?.isEmpty() != false) {
                    return null
                }

                // This checks the raw section. The quoted value is checked again below.
                val xData = sections[xDataBase64Field]
                if (xData.isEmpty()) return null

                val durationStr = sections[durationField]

                // yxs ranges must carry PLANNED-DURATION, and the other classes must carry
                // DURATION. A prefix mismatch returns null.
                val durationIdentifier = when (className) {
                    "urn:yxs:ad-data:midroll:v1" -> "PLANNED-DURATION="
                    "urn:uplynk:ad-data:customer_events" -> "DURATION="
                    "urn:uplynk:ad-data:omsdk" -> "DURATION="
                    "urn:transmit:ad-data:omsdk" -> "DURATION="
                    else -> return null
                }

                if (!durationStr.startsWith(durationIdentifier)) return null

                val durationSec = durationStr.substring(durationIdentifier.length).toDoubleOrNull() ?: return null
                // Seconds become whole milliseconds, rounded. For example, 123.072 × 1000 =
                // 123072.0 becomes 123072, and 30.3004 becomes 30300.
                val durationMs = (durationSec * msMulitiplier).roundToLong()
                val startDate = extractValueFromKeywordEqualsQuotedString(sections[startField], "START-DATE") ?: return null



                // X-DATA="" extracts as an empty string and is rejected here.
                val xData2 = extractValueFromKeywordEqualsQuotedString(sections[xDataBase64Field], "X-DATA")
                if (xData2.isNullOrEmpty()) return null

                // Only the two omsdk classes get a decoded payload. Android's Base64.decode throws
                // IllegalArgumentException on malformed input, and create does not catch it.
                var omsdkPay = ""
                if (className == "urn:uplynk:ad-data:omsdk" && !xData2.isNullOrEmpty()) {
                    val decoded = Base64.decode(xData2, Base64.DEFAULT)
                    omsdkPay = String(decoded)
                }

                //transmit
                if (className == "urn:transmit:ad-data:omsdk" && !xData2.isNullOrEmpty()) {
                    val decoded = Base64.decode(xData2, Base64.DEFAULT)
                    omsdkPay = String(decoded)
                }

                // The unquoted X-DATA value is stored as xDataBase64, and the xData property
                // decodes it later.
                return PartiallyParsedHlsMidrollDateRange(
                    id,
                    startDate,
                    durationMs,
                    className,
                    xData2,
                    extXProgramDateTime,
                    omsdkPay
                )
            }

            // Any tag other than program-date-time or DATERANGE yields null and leaves the context
            // untouched.
            return null
        }

        //gets X-DATA value surrounded by key name and  quotation mark
        private fun extractValueFromKeywordEqualsQuotedString(
            fullString: String,
            keyword: String
        ): String? {
            //1. string is around keyWord="value"
            if (fullString.length < keyword.length + 3) return null

            // Worked example: for CLASS="abc" with keyword CLASS (length 5), index 5 must be '='
            // and index 6 must be '"'. The last character must be '"', and the result is
            // substring(7, 10) = "abc". CLASS="" gives an empty string.
            if (!fullString.startsWith(keyword)) return null

            if (fullString[keyword.length] != '=') return null
            if (fullString[keyword.length + 1] != '\"') return null

            //lets find last " placement in the string
            if (fullString.last() != '\"') return null

            return fullString.substring(keyword.length + 2, fullString.length - 1)
        }

        /**
         * Strings that are not valid URLs are logged and dropped, so the result can be shorter
         * than the input.
         */
        private fun getUrlListByStringList(strings: List<String>): List<URL> {
            val result = mutableListOf<URL>()
            strings.map {
                try {
                    result.add(URL(it))
                } catch (e: Exception) {
                    val errorMsg = "failed to create Url from string: $it"
                    TinyLoggerBase.INSTANCE.logE("PartiallyParsedUplynkHlsOMSDKDateRange", errorMsg, e)
                }
            }
            return result
        }

        /**
         * Expects one uplynk omsdk range and one customer_events range, which
         * canMergeOMPayloadWith guarantees. The customer_events record is kept, with the omsdk
         * payload copied onto it.
         */
        private fun mergeOMPayLoad(
            pp1: PartiallyParsedHlsMidrollDateRange,
            pp2: PartiallyParsedHlsMidrollDateRange
        ): PartiallyParsedHlsMidrollDateRange {
            val candidate1IsUplynkOMSDKClassName = pp1.isUplynkOmsdkClassName()

            val classNameOfOMSDK: PartiallyParsedHlsMidrollDateRange
            val classNameOfUplynk: PartiallyParsedHlsMidrollDateRange

            // pp1 is the omsdk side when its class says so. Otherwise the pair is taken to be
            // ordered the other way round.
            if (candidate1IsUplynkOMSDKClassName) {
                classNameOfOMSDK = pp1
            } else {
                classNameOfOMSDK = pp2
            }

            if (pp1.isUplynkClassName()) {
                classNameOfUplynk = pp1
            } else {
                classNameOfUplynk = pp2
            }

            // Two ranges of the same class would pick the same object on both sides, and that case
            // fails here.
            if (classNameOfOMSDK.className == classNameOfUplynk.className) {
                throw IllegalStateException("They should have diff className")
            }

            // The result keeps the customer_events id, dates and X-DATA, so its URL lists decode
            // with the customer_events path.
            return classNameOfUplynk.copy(omsdkPayLoad = classNameOfOMSDK.omsdkPayLoad)
        }

        private const val msMulitiplier = 1000L

        /**
         * Used for dates without a zone suffix, which are read in the device's default zone.
         * SimpleDateFormat is not thread-safe, and this one instance is shared by every range.
         */
        @SuppressLint("SimpleDateFormat")
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")

        private const val startField = 1
        private const val durationField = 2
        private const val xDataBase64Field = 4


        /**
         * The four accepted CLASS values. Any other value makes create return null.
         */
        private val validClassNames = setOf(
            "urn:uplynk:ad-data:customer_events",
            "urn:yxs:ad-data:midroll:v1",
            "urn:uplynk:ad-data:omsdk",
            "urn:transmit:ad-data:omsdk"
        )

        const val TAG = "PartiallyDateRange"
    }

    @IgnoredOnParcel
    private val gson = Gson()
    /**
     * Parsed eagerly when each instance is constructed, and used as the primary sort key in
     * mergePartiallyParsedList.
     */
    @IgnoredOnParcel
    val startDateAsLong = AdDataHLSManifestParser.parseProgramDateTime(startDate, dateFormat).time

    /**
     * Parsed only on first use, for example by programDateTimeTillStartDateMS.
     */
    @IgnoredOnParcel
    val extXProgramDateTimeAsLong by lazy {
        AdDataHLSManifestParser.parseProgramDateTime(extXProgramDateTime, dateFormat).time
    }

    @IgnoredOnParcel
    val xData: String by lazy {
        // Surrounding whitespace and trailing '=' padding are stripped before decoding. Kotlin's
        // String(ByteArray) reads the bytes as UTF-8.
        val decodedBytes =
            Base64.decode(xDataBase64.trim().trimEnd('='), Base64.DEFAULT)
        String(decodedBytes)
    }


    /**
     * Each JSON model is parsed on first access, and only the one matching className is read by
     * the event lists.
     */
    @IgnoredOnParcel
    private val xDataYXS by lazy {
        gson.fromJson(xData, UplynkAdDataOmsdkHLSManifestXDataYXS::class.java)
    }

    @IgnoredOnParcel
    private val xDataUplink by lazy {
        gson.fromJson(xData, UplynkAdDataOmsdkHLSManifestXDataUplynk::class.java)
    }

    @IgnoredOnParcel
    private val xDataTransmit by lazy {
        gson.fromJson(xData, TransmitVastResponseWithAdVerifications::class.java)
    }

    /**
     * The source is chosen by className. A transmit range yields an empty list. Any class not
     * handled here, including uplynk omsdk, throws UnexpectedClassName on first read.
     */
    @IgnoredOnParcel
    val impressions: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> result.addAll(xDataYXS.events.impressions)
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.impressions)
            this.isTransmitClassName() -> {
                //no implemented
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        // Entries that fail URL parsing are dropped rather than failing the whole list.
        getUrlListByStringList(result)
    }

    @IgnoredOnParcel
    val firstQuartiles: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> result.addAll(xDataYXS.events.firstQuartiles)
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.firstQuartiles)
            this.isTransmitClassName() -> {
                //no implemented
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        getUrlListByStringList(result)
    }

    @IgnoredOnParcel
    val midpoints: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> result.addAll(xDataYXS.events.midpoints)
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.midpoints)
            this.isTransmitClassName() -> {
                //no implemented
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        getUrlListByStringList(result)
    }

    @IgnoredOnParcel
    val thirdQuartiles: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> result.addAll(xDataYXS.events.thirdQuartiles)
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.thirdQuartiles)
            this.isTransmitClassName() -> {
                //no implemented
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        getUrlListByStringList(result)
    }

    @IgnoredOnParcel
    val completes: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> result.addAll(xDataYXS.events.completes)
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.completes)
            this.isTransmitClassName() -> {
                //no implemented
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        getUrlListByStringList(result)
    }

    @IgnoredOnParcel
    val exitFullscreens: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            // The yxs model is not read here, so the list stays empty for that class.
            this.isYXSClassName() -> {
                // not available for YXS
            }
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.exitFullscreens)
            this.isTransmitClassName() -> {
                //no implemented
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        getUrlListByStringList(result)
    }

    @IgnoredOnParcel
    val skips: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> {
                // not available for YXS
            }
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.skips)
            this.isTransmitClassName() -> {
                //no implemented
            }
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        getUrlListByStringList(result)
    }

    @IgnoredOnParcel
    val clickThroughs: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> result.addAll(xDataYXS.events.clickThroughs)
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.clickThroughs)
            // A transmit payload supplies a single clickThrough string, which is wrapped in a
            // list.
            this.isTransmitClassName() -> result.addAll(listOf(xDataTransmit.clickThrough))
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }

        getUrlListByStringList(result)
    }

    /**
     * The first click-through that parsed as a URL, or null when there is none.
     */
    @IgnoredOnParcel
    val clickThroughUrl: URL? by lazy {
        clickThroughs.firstOrNull()
    }

    /**
    clickTrackings
     */
    @IgnoredOnParcel
    val clickTrackings: List<URL> by lazy {
        val result = ArrayList<String>()
        when {
            this.isYXSClassName() -> result.addAll(xDataYXS.events.clickTrackings)
            this.isUplynkClassName() -> result.addAll(xDataUplink.customerEvents.clickTrackings)
            // A transmit payload supplies a whole clickTracking list.
            this.isTransmitClassName() -> result.addAll(xDataTransmit.clickTracking)
            else -> {
                throw UnexpectedClassName("class name exception: $className")
            }
        }
        getUrlListByStringList(result)
    }

    /**
     * Both conditions must hold: complementary uplynk classes, and equal start and duration.
     */
    private fun canMergeOMPayloadWith(candidate2: PartiallyParsedHlsMidrollDateRange): Boolean {
        return (this.oneHasOMSDKAndOtherCustomerAdClassName(candidate2)) &&
                (this.hasSameStartDateAndDurationWith(candidate2))
    }

    private fun isYXSClassName() = (className == "urn:yxs:ad-data:midroll:v1")

    private fun isUplynkClassName() = (className == "urn:uplynk:ad-data:customer_events")

    private fun isUplynkOmsdkClassName() = (className == "urn:uplynk:ad-data:omsdk")

    private fun isTransmitClassName() = (className == "urn:transmit:ad-data:omsdk")

    /**
     * Reading programDateTimeTillStartDateMS here forces both dates to be parsed. For example, a
     * start of 16:00:00.000 against a program time of 15:59:58.500 prints 1500.
     */
    fun enhancedToStringShort(): String {
        return "PartiallyParsedUplynkHlsOMSDKDateRange{id=$id, startDate=$startDate,durationMs=$durationMs, className=$className,extXProgramDateTime=$extXProgramDateTime,timeTillAdMS=$programDateTimeTillStartDateMS,xDataBase64 omitted}"
    }

    /**
     * Only the uplynk omsdk and customer_events pair qualifies, in either order. transmit and yxs
     * ranges are never merged.
     */
    private fun oneHasOMSDKAndOtherCustomerAdClassName(candidate2: PartiallyParsedHlsMidrollDateRange):
            Boolean {
        //either uplynk   omsdk
        //        or      customer_event
        return ((this.className == "urn:uplynk:ad-data:omsdk") &&
                (candidate2.className == "urn:uplynk:ad-data:customer_events"))
                ||
                ((this.className == "urn:uplynk:ad-data:customer_events") &&
                        (candidate2.className == "urn:uplynk:ad-data:omsdk"))
    }

    /**
     * The start dates are compared as raw strings, so the same instant written differently does
     * not match.
     */
    private fun hasSameStartDateAndDurationWith(candidate2: PartiallyParsedHlsMidrollDateRange):
            Boolean {
        return (this.startDate == candidate2.startDate) &&
                (this.durationMs == candidate2.durationMs)
    }

    /**
     * gets the difference between the printed time and the actual time of ad
     */
    val programDateTimeTillStartDateMS: Long
        get() = (this.startDateAsLong - this.extXProgramDateTimeAsLong)

    @InternalApi
    fun getAdMetadata(): AdMetadata {
        // An unmerged uplynk omsdk range returns empty metadata before any event list is read.
        // Reading those lists would throw UnexpectedClassName.
        if (className == "urn:uplynk:ad-data:omsdk") {
            return AdMetadataData.empty
        } else {
            // Reading each lazy list here triggers the JSON decoding on the first call.
            return AdMetadataData(
                impressions,
                firstQuartiles,
                midpoints,
                thirdQuartiles,
                completes,
                clickTrackings,
                clickThroughUrl,
                null)
        }
    }

}
