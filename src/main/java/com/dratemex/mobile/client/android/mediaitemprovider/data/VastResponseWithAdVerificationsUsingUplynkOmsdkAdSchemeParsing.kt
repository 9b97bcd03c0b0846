/*
 * Builds VastInfo entries from a VAST response for the OMSDK scheme and stores them on a live
 * in-stream break item. The public parse method wraps the response in the OMSDK helper and returns
 * early when the helper reports no ad verifications. Otherwise the private method combines each
 * helper vendor with the verification list and ends with one updateVastInfos call.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastResponseWithAdVerifications
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme

import java.util.ArrayList

@InternalApi
class VastResponseWithAdVerificationsUsingUplynkOmsdkAdSchemeParsing
constructor(
    private val vastResponse: VastResponseWithAdVerifications,
    private val liveInStreamBreakItem: AbstractLiveInStreamBreakItem
) {
    companion object {
        private val TAG = VastResponseWithAdVerificationsUsingUplynkPreplayAdSchemeParsing::class.java.name
    }

    private fun updateVastInfoIteratingAdVerificationsWithUplynkOmsdkAdScheme(
        adVerificationsSize: Int,
        vastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme: VastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme
    ) {
        val vastInfosList = ArrayList<VastInfo>(adVerificationsSize)
        for (i in 0 until adVerificationsSize) {
            val vendor = vastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme.getVendor(i)
            var jsResource = ""
            var vpString = ""
            var ar = vastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme.verifications

            // Values reset to empty for each vendor index but carry forward within this loop: a
            // null script or parameters keeps the previous element's value, so [js=a, vp=null]
            // then [js=null, vp=p] yield one VastInfo (a, vendor, p).
            for (i in ar) {

                jsResource = i.javaScriptResource ?: jsResource
                vpString = i.verificationParameters ?: vpString

                // Once both values are non-empty, each later element under the same vendor adds
                // another entry, even if its own fields are null.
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

    fun parseVastResponseWithAdVerificationsUsingUplynkOmsdkAdScheme() {

        val vastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme =
            VastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme(vastResponse)

        val adVerificationsSize =
            vastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme.adVerificationsSize
        // A count of zero or less returns without calling updateVastInfos, so the break item keeps
        // its previous VastInfos.
        if (adVerificationsSize <= 0) {
            vastResponse.creativeId
            val briId = liveInStreamBreakItem.id

            return
        }
        updateVastInfoIteratingAdVerificationsWithUplynkOmsdkAdScheme(
            adVerificationsSize,
            vastResponseWithAdVerificationsHelperUsingUplynkOmsdkAdScheme
        )
    }
}
