/*
 * Represents a parcelable live in-stream break read from a DASH event message, whose payload is
 * handed to an Uplynk VAST parser for decoding. Custom info arriving with nullable values is
 * copied into a mutable map that holds only non-null entries. The string id is derived from the
 * long id, and the interaction config is always null. parsePayload returns early once the shared
 * parsed flag is set, sets that flag in finally whether or not parsing succeeded, and records any
 * exception as a parse error instead of rethrowing it.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream

import android.util.Log
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.log.TinyLogger
import com.dratemex.mobile.client.android.log.TinyLoggerBase
import com.dratemex.mobile.client.android.mediaitemprovider.data.InteractionConfig
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source
import com.dratemex.mobile.client.android.mediaitemprovider.data.SourceItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.UplynkVastResponseWithAdVerificationParser
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.AdMetadata
import kotlinx.parcelize.Parcelize

@Parcelize
class DashLiveInStreamBreakItem(override val _customInfo: Map<String, String?>,
                                override val _durationMs: Long,
                                override val _type: String,
                                override val _source: Source<*>,
                                val longId: Long,
                                override val jsonCdataPayload: String?,
                                val uplynkSchemeIdUri: String,
                                val uplynkOmsdkAdScheme: String,
                                val uplynkPreplayAdScheme: String,
                                @property:InternalApi
                                override val adMetadata: AdMetadata? = null
) : AbstractLiveInStreamBreakItem() {
    /**
     * DASH breaks carry no interaction config, so this getter returns null for every instance.
     */
    override val config: InteractionConfig? get() = null

    /**
     * A break read from a DASH event message: an ad break with no custom info.
     */
    constructor(
        durationMs: Long,
        source: Source<*>,
        longId: Long,
        jsonCdataPayload: String?,
        uplynkSchemeIdUri: String,
        uplynkOmsdkAdScheme: String,
        uplynkPreplayAdScheme: String
    ) : this(mutableMapOf(), durationMs, "ad", source, longId, jsonCdataPayload, uplynkSchemeIdUri, uplynkOmsdkAdScheme, uplynkPreplayAdScheme)
    /**
     * Null-valued entries are dropped while copying, so {"a" to "1", "b" to null} becomes
     * {"a"="1"}; the result is a new map, and edits to it do not touch _customInfo.
     */
    override val customInfo: MutableMap<String, String> =
        mutableMapOf<String, String>().apply { _customInfo.forEach { (key, value) -> if (value != null) put(key, value) } }
    override val source: Source<*>? get() = _source
    override val type: String get() = _type
    override var tinyLogger: TinyLogger = TinyLoggerBase.INSTANCE
    /**
     * Computed on first access, so a longId of 42 yields "42".
     */
    override val _id: String by lazy { longId.toString() }
    /**
     * Created eagerly during construction and given this item; a null payload is replaced by an
     * empty string before it reaches the parser.
     */
    val vastResponseWithAdVerificationParser = UplynkVastResponseWithAdVerificationParser(jsonCdataPayload ?: "", uplynkSchemeIdUri, uplynkOmsdkAdScheme, uplynkPreplayAdScheme, this)

    override fun parsePayload() {
        // Skips the work if an earlier call already set the flag.
        if(parsed.get()) {
            return
        }
        try {
            // Failures are caught below and become parse-error state on this item rather than
            // propagating to the caller.
            vastResponseWithAdVerificationParser.parseMessageData2()
        } catch(ex: Exception) {
            // The warning includes the event id and creative id so that a failed break can be
            // identified in logs.
            Log.w("LiveInStreamBreakItem", "failed to parse payload for event.id="+id+", creativeId="+creativeId+" ", ex)
            updateParseError(ex.toString() + " event.id="+id+", creativeId="+creativeId)
            updateParseErrorThrowable(ex)
        } finally {
            // Set in finally, so a payload that failed once is not parsed again on later calls.
            parsed.set(true)
        }
    }

    /**
     * Reading _id here forces its lazy value; customInfo and adMetadata are not included in the
     * output.
     */
    override fun toString(): String {
        return "DashLiveInStreamBreakItem(_customInfo=$_customInfo, _durationMs=$_durationMs, _type='$_type', _source=$_source" +
                ", longId=$longId, jsonCdataPayload=$jsonCdataPayload, uplynkSchemeIdUri='$uplynkSchemeIdUri'" +
                ", uplynkOmsdkAdScheme='$uplynkOmsdkAdScheme', uplynkPreplayAdScheme='$uplynkPreplayAdScheme'" +
                ", tinyLogger=$tinyLogger, _id='$_id', vastResponseWithAdVerificationParser=$vastResponseWithAdVerificationParser" +
                ")"
    }
}
