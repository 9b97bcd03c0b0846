package com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy

/**
 * API for logging yi13n analytics for rushBuy
 */
interface IRushBuyYi13NSender {

    /**
     * The start time is sent as the event's SLK value.
     */
    fun logActivityClick(startTime: String)

    fun logActivityScreenView(startTime: String)

    /**
     * @param pos, position of the item clicked on
     */
    fun logProductClick(title: String, pos: Int)

    fun logProductImpressionEvent(slk: String, cpos: String)
}
