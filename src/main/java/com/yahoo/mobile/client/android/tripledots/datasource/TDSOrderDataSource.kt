package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra

/**
 * Supplies extra data for order messages; isSentByMe tells the implementation which side of the
 * conversation sent the order.
 */
interface TDSOrderDataSource {

    /**
     * Load the order message's attached info.
     *
     * @param orderContent the content of the order message content
     * @param callback the callback of order extra data
     */
    fun loadOrderMessageExtra(
        orderContent: TDSMessageContentOrder,
        isSentByMe: Boolean,
        callback: TDSCallback<TDSOrderMessageExtra>
    )
}
