/*
 * Holds a page of scheduled message orders; pagination and orders may each be null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSPagination

data class PapiCreateScheduledMessageOrders(
    val pagination: TDSPagination? = null,
    val orders: List<PapiCreateScheduledMessageOrder>? = null
)
