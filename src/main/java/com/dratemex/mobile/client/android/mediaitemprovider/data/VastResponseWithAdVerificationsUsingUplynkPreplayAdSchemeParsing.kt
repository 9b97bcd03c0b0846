/*
 * Builds one VastInfo per ad verification index from a VAST response for the preplay scheme and
 * stores the list on a live in-stream break item. The public parse method wraps the response in
 * the preplay helper and returns early when the helper reports no ad verifications. Otherwise the
 * private method reads each index's verification list and vendor from the helper and ends with one
 * updateVastInfos call.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.text.TextUtils

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.VastInfo
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastResponseWithAdVerifications
import com.dratemex.mobile.client.android.mediaitemprovider.data.vast.VastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme

import java.util.ArrayList

@InternalApi
class VastResponseWithAdVerificationsUsingUplynkPreplayAdSchemeParsing
constructor(
    private val vastResponse: VastResponseWithAdVerifications,
    private val liveInStreamBreakItem: AbstractLiveInStreamBreakItem
) {


    private fun updateVastInfoIteratingAdVerificationsWithUplynkPreplayAdScheme(
        adVerificationsSize: Int,
        vastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme: VastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme
    ) {
        // An entry is added for every index even when its fields are empty or null, so the list
        // size equals adVerificationsSize.
        val vastInfosList = ArrayList<VastInfo>(adVerificationsSize)

        for (i in 0 until adVerificationsSize) {
            var ar = vastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme.getVerifications(
                i
            )

            var jsResource: String? = ""
            var vpString: String? = ""
            var vendor: String? = ""

            // A null or empty list skips the loop, so that index gets a VastInfo of three empty
            // strings; the loop body reads only elements 0 and 1, never x, so every pass gives the
            // same result.
            if (ar != null) {
                for (x in 0 until ar.size) {
                    // TextUtils.isEmpty treats null as empty, so element 0 is used unless it is
                    // empty, then element 1, else null; for [js="", vp="p"] then [js="a", vp=null]
                    // the result is script "a" and parameters "p".
                    jsResource =
                        if (TextUtils.isEmpty(ar.get(0).javaScriptResource)) ar.getOrNull(1)?.javaScriptResource else ar.get(
                            0
                        ).javaScriptResource
                    vendor =
                        vastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme.getVendor(i)
                    vpString =
                        if (TextUtils.isEmpty(ar.get(0).verificationParameters)) ar.getOrNull(1)?.verificationParameters else ar.get(
                            0
                        ).verificationParameters
                }
            }

            vastInfosList.add(
                VastInfo(
                    jsResource,
                    vendor,
                    vpString
                )
            )
        }
        liveInStreamBreakItem.updateVastInfos(vastInfosList)
    }

    fun parseVastResponseWithAdVerificationsUsingUplynkPreplayAdScheme() {

        val vastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme =
            VastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme(vastResponse)


        val adVerificationsSize =
            vastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme.adVerificationsSize
        // A count of zero or less leaves the break item's VastInfos untouched.
        if (adVerificationsSize <= 0) {

            vastResponse.creativeId
            val briId = liveInStreamBreakItem.id

            return
        }
        updateVastInfoIteratingAdVerificationsWithUplynkPreplayAdScheme(
            adVerificationsSize,
            vastResponseWithAdVerificationsHelperUsingUplynkPreplayAdScheme
        )
    }

    companion object {
        private val TAG = VastResponseWithAdVerificationsUsingUplynkPreplayAdSchemeParsing::class.java.name
    }
}
