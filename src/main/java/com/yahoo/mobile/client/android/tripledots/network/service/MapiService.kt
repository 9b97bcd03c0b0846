/*
 * Declares one Retrofit suspend call that fetches an order by filling both path segments, so role
 * r and orderId 7 request v1/r/orders/7.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderData

import retrofit2.http.GET
import retrofit2.http.Path

interface MapiService {
    @GET("v1/{ROLE}/orders/{ORDER_ID}")
    suspend fun getOrder(
        @Path("ROLE") role: String,
        @Path("ORDER_ID") orderId: String
    ): MapiOrderData
}
