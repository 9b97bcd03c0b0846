package com.dratemex.mobile.client.android.mediaitemprovider.api

import com.dratemex.mobile.client.android.commondatautils.AdPosition
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem

/**
 * Receives ad break lifecycle callbacks; T fixes the concrete Break type handed to the listener.
 */
interface AdBreakResponseListener<T : Break<*>> {

    /**
     * The adBreak is available to be used.
     *
     * @param adBreak [Break]
     */
    fun onAdBreakAvailable(adBreak: T?)

    /**
     * An update event to an already reported ad break if it changes.
     * @param adBreak [Break]
     */
    fun onAdBreakUpdate(adBreak: T?)

    /**
     * Reports that an ad request was made for this break item at the given position.
     */
    fun onAdRequest(breakItem: BreakItem, adPosition: AdPosition)

    fun onAdResolution(breakItem: BreakItem, errorCode: Int, errorString: String)

    /**
     * Reports that resolving this break item took too long.
     */
    fun onTimeOut(breakItem: BreakItem)
}
