/*
 * Deserializes a JSON CDATA payload with Gson, copies its creative and ad ids onto the live
 * in-stream break item, then hands the parsed model to the OMSDK or preplay scheme parser chosen
 * by the scheme id URI. The chosen parser writes its VastInfo list into that same break item.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.google.gson.Gson
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastResponseWithAdVerifications

@InternalApi
class UplynkVastResponseWithAdVerificationParser
constructor(
    private val jsonCdataPayload: String,
    private val uplynkSchemeIdUri: String,
    private val uplynkOmsdkAdScheme: String,
    private val uplynkPreplayAdScheme: String,
    private val liveInStreamBreakItem: AbstractLiveInStreamBreakItem
) : VastResponseWithAdVerificationParser {

    companion object {
        private val TAG = UplynkVastResponseWithAdVerificationParser::class.java.name
    }

    override fun parseMessageData2() {

        // Malformed JSON makes Gson throw here, before either id is set on the break item.
        val jsonCdataPayloadStream = Gson().fromJson(jsonCdataPayload, VastResponseWithAdVerifications::class.java)
        liveInStreamBreakItem.omCreativeId = jsonCdataPayloadStream.creativeId
        liveInStreamBreakItem.omAdId = jsonCdataPayloadStream.adId

        // The ids are set even when no scheme matches, since this when has no else branch; strings
        // compare by value and the OMSDK branch is tested first.
        when (uplynkSchemeIdUri) {
            uplynkOmsdkAdScheme -> {
                VastResponseWithAdVerificationsUsingUplynkOmsdkAdSchemeParsing(
                    jsonCdataPayloadStream,
                    liveInStreamBreakItem
                )
                    .parseVastResponseWithAdVerificationsUsingUplynkOmsdkAdScheme()
            }
            uplynkPreplayAdScheme -> {
                VastResponseWithAdVerificationsUsingUplynkPreplayAdSchemeParsing(
                    jsonCdataPayloadStream,
                    liveInStreamBreakItem
                )
                    .parseVastResponseWithAdVerificationsUsingUplynkPreplayAdScheme()
            }
        }
    }
}
