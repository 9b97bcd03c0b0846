/*
 * Reports a VAST ad error. The player's error code string is turned into a VAST code once, at
 * construction. That code then fills the ERROR macro in both the opportunity and the error
 * tracking URLs.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.events

import android.util.Log
import com.dratemex.mobile.client.android.sapiMediaItemProvider.VastMacros
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.AdErrorEvent
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.VastEventProcessor
import com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.vast.data.CommonVastData

class VastAdErrorEvent(
    val opportunityTrackingUrls: List<String>,
    val errorTrackingUrls: List<String>,
    val playerErrorCode: String,
    override val commonVastData: CommonVastData
) : VastAdEvent {

    /*
     * VAST error codes. Defined to enable translation between player
     * error codes and VAST error codes.
     */
    val vastErrorCode: Int
    init {
        // A numeric code without a mapping gets 900 from getVASTCode. A non-numeric code, such as
        // "abc", throws NumberFormatException and also ends as 900.
        vastErrorCode = try {
            PlayerToVastErrorMapping.Companion.getVASTCode(playerErrorCode.toInt())
        } catch (e: NumberFormatException) {
            val warningMessage = "Invalid playerErrorCode=$playerErrorCode in $this"
            Log.w(AdErrorEvent.Companion.TAG, warningMessage)
            900
        }
    }

    override fun process(vastEventProcessor: VastEventProcessor) {
        // Kotlin's map plus returns a new map, so commonVastData.macroMap is left unchanged and
        // any existing ERROR entry is replaced.
        val macroMap = commonVastData.macroMap + Pair(
            VastMacros.ERROR.macro,
            vastErrorCode.toString()
        )
        // Opportunity URLs fire before error URLs, and both use the same macros.
        vastEventProcessor.fireBeacons(opportunityTrackingUrls, macroMap)
        vastEventProcessor.fireBeacons(errorTrackingUrls, macroMap)
    }

}
