/*
 * Builds VastInfo entries from a transmit-scheme VAST response and stores them on a live in-stream
 * break item. The public parse method wraps the response in the transmit helper and stops when the
 * helper reports no ad verifications. Otherwise the private method pairs each helper vendor with
 * every verification that yields both script content and parameters, and ends with one
 * updateVastInfos call.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.TransmitVastResponseWithAdVerifications
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastResponseWithAdVerificationsHelperUsingTransmitScheme

import java.util.ArrayList

@InternalApi
class VastResponseWithAdVerificationsUsingTransmitParsing
    constructor(
        private val vastResponse: TransmitVastResponseWithAdVerifications,
        private val liveInStreamBreakItem: AbstractLiveInStreamBreakItem
    ) {
        companion object {
            private val TAG = VastResponseWithAdVerificationsUsingUplynkPreplayAdSchemeParsing::class.java.name
        }
        // The list is sized for adVerificationsSize but can end up shorter or longer, since
        // entries are added inside the inner loop.
        private fun updateVastInfoIteratingAdVerificationsWithTransmitOmsdkAdScheme(adVerificationsSize : Int , vastResponseWithAdVerificationsHelperUsingTransmitScheme : VastResponseWithAdVerificationsHelperUsingTransmitScheme) {
            val vastInfosList = ArrayList<VastInfo>(adVerificationsSize)
            for (i in 0 until adVerificationsSize) {
                val vendor = vastResponseWithAdVerificationsHelperUsingTransmitScheme.getVendor(i)
                var jsResource = ""
                var vpString = ""
                var ar = vastResponseWithAdVerificationsHelperUsingTransmitScheme.verifications
                // This inner i shadows the index; for vendor indexes 0 and 1 with two complete
                // verifications, four VastInfos are added, each verification once per vendor.
                for (i in ar) {
                    // A null verification, or an empty script list, leaves the previous element's
                    // values in place for the check below.
                    i.verification?.let {
                        if (!it.javaScriptResource.isEmpty()) {
                            var js = it.javaScriptResource.get(0)

                            jsResource = js.content ?: ""
                        }

                        vpString = it.verificationParameters ?: ""

                    }

                    if (jsResource.isNotEmpty() && vpString.isNotEmpty()) {
                        vastInfosList.add(
                            VastInfo(
                                jsResource,
                                vendor,
                                vpString
                            )
                        )
                    }
                }
            }
            liveInStreamBreakItem.updateVastInfos(vastInfosList)
        }
        fun parseVastResponseWithAdVerificationsUsingTransmit() {
            val vastResponseWithAdVerificationsHelperUsingTransmitScheme = VastResponseWithAdVerificationsHelperUsingTransmitScheme(vastResponse)

            val adVerificationsSize = vastResponseWithAdVerificationsHelperUsingTransmitScheme.adVerificationsSize
            // A count of zero or less returns before updateVastInfos, leaving the break item's
            // VastInfos as they were.
            if (adVerificationsSize <= 0) {
                vastResponse.creativeId
                val briId = liveInStreamBreakItem.id

                return
            }
            updateVastInfoIteratingAdVerificationsWithTransmitOmsdkAdScheme(adVerificationsSize, vastResponseWithAdVerificationsHelperUsingTransmitScheme)
        }
    }
