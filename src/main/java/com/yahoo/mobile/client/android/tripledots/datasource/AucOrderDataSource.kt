/*
 * Fetches auction order extras for an order message after validating its id and role. It picks a
 * buyer or seller view from the role and the message direction, then reports through the callback
 * from a coroutine in the given scope.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.mapi.MapiOrderViewType
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AucOrderDataSource(val coroutineScope: CoroutineScope) : TDSOrderDataSource {

    /**
     * For example, a BUYER role sent by me gives BUYER, and the same role from the other party
     * gives SELLER. Any other role inverts this mapping.
     */
    private fun getOrderViewType(role: Int, isSentByMe: Boolean): MapiOrderViewType =
        if (role == TDSMessageContentOrder.Role.BUYER.value) {
            if (isSentByMe) MapiOrderViewType.BUYER else MapiOrderViewType.SELLER
        } else {
            if (isSentByMe) MapiOrderViewType.SELLER else MapiOrderViewType.BUYER
        }

    override fun loadOrderMessageExtra(orderContent: TDSMessageContentOrder, isSentByMe: Boolean, callback: TDSCallback<TDSOrderMessageExtra>) {

        val orderId = orderContent.id
        // Both input checks fail synchronously through onFailure before any coroutine is launched.
        if (orderId.isNullOrEmpty()) {
            callback.onFailure(IllegalArgumentException("order id should not be null or empty"))
            return
        }

        val role = orderContent.role
            ?: run {
                callback.onFailure(IllegalArgumentException("role should not be null or empty"))
                return
            }

        val orderViewType = getOrderViewType(role, isSentByMe)

        coroutineScope.launch {
            // A null API result still counts as success, with an empty extra. Exceptions from the
            // call, and from onSuccess itself, reach onFailure.
            runCatching {
                callback.onSuccess(
                    ApiClient.getAuctionOrder(
                        orderId = orderId,
                        type = orderViewType
                    ) ?: TDSOrderMessageExtra() // fallback with an empty object
                )
            }.onFailure {
                callback.onFailure(it)
            }
        }

    }

}
