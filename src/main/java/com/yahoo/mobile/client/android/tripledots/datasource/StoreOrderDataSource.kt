/*
 * Fetches the extra data for an order message from the store-order API and passes it to a
 * callback. Input checks fail at once on the caller's thread. The network work runs in the
 * injected coroutine scope, and any error thrown there goes to onFailure. When the user views as
 * BizConnect, a store id is resolved from the permissions before the order is fetched. isSentByMe
 * is not read.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.gql.mallStoreId
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class StoreOrderDataSource(private val coroutineScope: CoroutineScope) : TDSOrderDataSource {
    override fun loadOrderMessageExtra(
        orderContent: TDSMessageContentOrder,
        isSentByMe: Boolean,
        callback: TDSCallback<TDSOrderMessageExtra>
    ) {
        val orderId = orderContent.id
        if (orderId.isNullOrEmpty()) {
            callback.onFailure(IllegalArgumentException("order id should not be null or empty"))
            return
        }
        // Both a missing profile and an empty or null registerId fail here, before any coroutine
        // starts.
        if (TDSEnvironment.currentUserProfile?.registerId.isNullOrEmpty()) {
            callback.onFailure(IllegalArgumentException("user has not logged in"))
            return
        }
        coroutineScope.launch {
            try {
                var storeId: String? = null
                if (UserProfileRegistry.isViewAsBizConnect) {
                    ApiClient.getBizConnectPermissions(true).let {
                        if (it == null) {
                            throw IllegalStateException("BizConnectPermission is null")
                        } else {
                            val lastLoginUserEntityId = UserProfileRegistry.getLastLoginUserEntityId()
                            // Prefers the permission matching the last login entity and otherwise
                            // falls back to the first one. first() throws on an empty list, and
                            // the catch below reports that as a failure.
                            val bizConnectPermission = it.firstOrNull { permission ->
                                permission.entityId == lastLoginUserEntityId
                            } ?: it.first()
                            // storeId stays null when the permission has no entity.
                            storeId = bizConnectPermission.entity?.mallStoreId()
                        }
                    }
                }
                ApiClient.getStoreOrder(
                    orderId = orderId,
                    storeId = storeId
                ).let {
                    // A null response is replaced by a default extra, so onSuccess still fires
                    // when no order data comes back.
                    val extra = (it ?: TDSOrderMessageExtra()).apply {
                        orderExtraData = "extra data: $orderId"
                    }
                    callback.onSuccess(extra)
                }
            } catch (e: Throwable) {
                callback.onFailure(e)
            }
        }
    }
}
