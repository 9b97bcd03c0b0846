package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.mediaitemprovider.data.TransmitVastResponseWithAdVerificationParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.UplynkVastResponseWithAdVerificationParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.VastResponseWithAdVerificationParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.HlsMidrollAdBreak
import com.dratemex.mobile.client.android.mediaitemprovider.data.hls.PartiallyParsedHlsMidrollDateRange
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata

import java.net.URL

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * Partially parsed ad break item from the HLS manifest.
 * The payload is not parsed on construction; parsing is delayed until [parsePayload] is called.
 */
@Parcelize
class HlsLiveInStreamBreakItem constructor(
    override val _customInfo: Map<String, String> = mutableMapOf(),
    /**
     * The duration of the ad break.
     */
    override val _durationMs: Long,
    override val _type: String,
    override val _source: Source<*>,
    override val _id: String,

    /**
     * The JSON cdata payload.
     */
    var jsonOmsdk: String?,

    /**
     * The first parse layer - unwraps HLS Midroll parameters.
     *
     */
    var partiallyParsedHlsMidrollDateRange: PartiallyParsedHlsMidrollDateRange? = null,

    /**
     * [HlsLiveInStreamBreakItem] is a wrapper around [HlsMidrollAdBreak].
     * This provides additional convenience in interfacing.
     */
    var hlsMidrollAdBreak: HlsMidrollAdBreak? = null,

    @InternalApi override var adMetadata: AdMetadata? = null,
    var className: String? = null,
): AbstractLiveInStreamBreakItem() {

    /**
     * An ad break read from an HLS date range of the manifest.
     */
    constructor(source: Source<*>, partiallyParsedHlsMidrollDateRange: PartiallyParsedHlsMidrollDateRange) : this(
        _durationMs = partiallyParsedHlsMidrollDateRange.durationMs,
        _type = "ad",
        _source = source,
        _id = partiallyParsedHlsMidrollDateRange.id,
        jsonOmsdk = partiallyParsedHlsMidrollDateRange.omsdkPayLoad,
        partiallyParsedHlsMidrollDateRange = partiallyParsedHlsMidrollDateRange,
        className = partiallyParsedHlsMidrollDateRange.className
    )

    /**
     * Chosen once at construction from className; a className other than the transmit URN,
     * including null, falls back to the Uplynk parser. Not parceled, so it is rebuilt from the
     * restored constructor values.
     */
    @IgnoredOnParcel
    val vastResponseWithAdVerificationParser: VastResponseWithAdVerificationParser = if (className == "urn:transmit:ad-data:omsdk")
        /**
         * Reads jsonCdataPayload, which is an empty string when jsonOmsdk is null, so the parser
         * never receives null.
         */
        TransmitVastResponseWithAdVerificationParser(jsonCdataPayload, this)
    else
        UplynkVastResponseWithAdVerificationParser(jsonCdataPayload,
            "urn:uplynk:ad-data:omsdk", "urn:uplynk:ad-data:omsdk", "urn:uplynk:ad-data:omsdk", this
        )

    /**
     * Excluded from the parcel because it is a shared singleton, not per-item state.
     */
    @IgnoredOnParcel
    override val tinyLogger: TinyLogger = TinyLoggerBase.INSTANCE

    /**
     * Runs after the property initializers above, so tinyLogger is already set when the catch
     * block logs.
     */
    init {

        try {
            // The date range takes precedence; hlsMidrollAdBreak is consulted only when the date
            // range or its metadata is null. Both null keeps the supplied adMetadata; a null one
            // is turned into empty lists by the URL getters below.
            adMetadata = partiallyParsedHlsMidrollDateRange?.getAdMetadata() ?: hlsMidrollAdBreak?.adMetadata ?: adMetadata
        } catch (exception: java.lang.Exception) {
            // A failure here does not abort construction; the item is kept and carries the
            // recorded error instead.
            updateParseErrorThrowable(exception)
            updateParseError("failed to parse AdMetadata")
            tinyLogger.logE("HlsLiveInStrmBreakItem", "failed to parse AdMetadata", exception)
        }
    }

    override fun parsePayload() {
        // Makes parsing one-shot: once the flag is set, later calls do nothing, even if the
        // earlier attempt failed.
        if (this.parsed.get()) {
            return
        }

        try {
            vastResponseWithAdVerificationParser.parseMessageData2()
        } catch (e: Exception) {
            var eString: String = e.toString()
            var id = this.id
            var creativeId = this.creativeId
            // Adds the item id and creative id to the message so a failed payload can be traced to
            // its break.
            updateParseError(eString + " event.id=" + id + ", creativeId=" + creativeId)
            updateParseErrorThrowable(e)
        } finally {
            // Set in finally so a failing payload is marked parsed and is not retried on every
            // call.
            parsed.set(true)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override val source: Source<*>
        get() = _source

    override val type: String
        get() = _type

    @IgnoredOnParcel
    override val customInfo: MutableMap<String, String> = _customInfo.toMutableMap()

    override fun toString(): String {
        return "HlsLiveInStreamBreakItem(_customInfo=$_customInfo,  _durationMs=$_durationMs, _type='$_type', " +
                "_source=$_source, _id='$_id', clickThroughInfo=$adMetadata, " +
                "partiallyParsedHlsMidrollDateRange=$partiallyParsedHlsMidrollDateRange,  tinyLogger=$tinyLogger)"
    }

    /**
     * Shorter than toString and omits the source and custom info.
     */
    override fun toStringShort(): String {
        return "HlsLiveInStreamBreakItem(_id='$_id', _durationMs=$_durationMs, " +
                "partiallyParsedUplynkHlsOMSDKDateRange=${partiallyParsedHlsMidrollDateRange?.enhancedToStringShort()})"
    }

    override val jsonCdataPayload: String
        get() = jsonOmsdk ?: ""


    val logging
        get() = adMetadata?.logging

    /**
     * These getters return an empty list rather than null when no ad metadata is present, so
     * callers can iterate without null checks.
     */
    val completes: List<URL>
        get() = adMetadata?.completes ?: emptyList()

    val clickTrackings: List<URL>
        get() = adMetadata?.clickTrackings ?: emptyList()

    override val config: InteractionConfig?
        get() = adMetadata?.createInteractionConfig()


    val clickThroughUrl: URL?
        get() = adMetadata?.clickThroughUrl

    /**
     * @return true if there is a click through URL present to route the user to.
     */
    val hasClickThroughUrl: Boolean
        get() = this.clickThroughUrl != null

    val firstQuartiles: List<URL>
        get() = adMetadata?.firstQuartiles ?: emptyList()

    val impressions: List<URL>
        get() = adMetadata?.impressions ?: emptyList()

    val midpoints: List<URL>
        get() = adMetadata?.midpoints ?: emptyList()

    val thirdQuartiles: List<URL>
        get() = adMetadata?.thirdQuartiles ?: emptyList()
}
