package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrder
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderViewType
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra

internal object MapiOrderConverter {
    fun toOrderMessageExtra(order: MapiOrder, type: MapiOrderViewType): TDSOrderMessageExtra {
        return TDSOrderMessageExtra(
            iconResRes = if (order.isMetroExpressOrder) R.drawable.tds_vt_ic_auc_metro_express else null,
            orderStatusText = order.getOrderStatusText(type),
            orderId = order.id,
            createTime = order.createTime,
            price = order.price.toString(),
            orderItemImageUrls = order.listings.map {
                // Listings without an image URL are dropped before the first three are kept. For
                // example, five listings with two lacking images give the three URLs present.
                it.singleImage?.url.orEmpty()
            }.filter { it.isNotEmpty() }.take(3)
        )
    }
}
