/*
 * Parses a JSON payload into TransmitVastResponseWithAdVerifications with Gson, copies its
 * creative and ad ids onto the given break item, then hands both to
 * VastResponseWithAdVerificationsUsingTransmitParsing. The break item is changed in place, so
 * later readers of its OM ids, such as OMCustomReferenceData.asOMString, see the parsed values.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.google.gson.Gson
import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.TransmitVastResponseWithAdVerifications

@InternalApi
class TransmitVastResponseWithAdVerificationParser(private val jsonCdataPayload: String,
                                                   private val liveInStreamBreakItem: AbstractLiveInStreamBreakItem) :
        VastResponseWithAdVerificationParser {

    override fun parseMessageData2() {
        // Malformed JSON makes Gson throw, and nothing here catches it.
        val transmitVastResponseWithAdVerifications: TransmitVastResponseWithAdVerifications =
                Gson().fromJson(jsonCdataPayload, TransmitVastResponseWithAdVerifications::class.java)

        //set OM specific attributes in liveInStreamBreakItem
        liveInStreamBreakItem.omCreativeId = transmitVastResponseWithAdVerifications.creativeId
        liveInStreamBreakItem.omAdId = transmitVastResponseWithAdVerifications.adId

        // Runs after the ids are set, so this parsing sees the updated break item.
        VastResponseWithAdVerificationsUsingTransmitParsing(transmitVastResponseWithAdVerifications,
            liveInStreamBreakItem).parseVastResponseWithAdVerificationsUsingTransmit()

    }

    companion object {
        private val TAG = TransmitVastResponseWithAdVerificationParser::class.java.name
    }
}
