/*
 * Fetches one order from MapiService by view type and id, and converts it into a
 * TDSOrderMessageExtra. The result is null when the service returns nothing or no order.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderViewType
import com.yahoo.mobile.client.android.tripledots.network.converter.MapiOrderConverter
import com.yahoo.mobile.client.android.tripledots.network.service.MapiService
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra

class MapiClient(private val mapiService: MapiService) {

    /**
     * type.value goes to the service first and orderId second, and the same type is passed on to
     * the converter.
     */
    suspend fun getOrder(orderId: String, type: MapiOrderViewType) : TDSOrderMessageExtra? {
        return mapiService.getOrder(type.value, orderId)?.order?.let { MapiOrderConverter.toOrderMessageExtra(it, type) }
    }

    companion object {
        private const val TAG = "MapiClient"
        private val fileNameExtensionPattern by lazy { """.+\.(.+)""".toRegex() }
    }
}
