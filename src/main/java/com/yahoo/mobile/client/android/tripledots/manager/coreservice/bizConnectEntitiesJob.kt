/*
 * Runs a bizConnect search. It first checks the GetMessage service throttle, then queries with the
 * keyword and the optional filters, and passes the entity list to the callback. A throw from
 * either step is logged and sent to onFailure.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun bizConnectEntitiesJob(
    keyword: String,
    offset: Int?,
    limit: Int?,
    isRecommend: Boolean?,
    includedFields: String?,
    imChannelId: String?,
    mallStoreId: String?,
    imUserId: String?,
    alias: String?,
    callback: TDSCallback<List<TDSBizConnectEntity>>,
) {
    try {
        // The check runs first, so if it throws, no query is sent and control goes straight to the
        // catch block.
        ApiClient.checkServiceThrottle(ServiceThrottleType.GetMessage)
        // Null entities become an empty list, so onSuccess gets a non-null list.
        callback.onSuccess(
            ApiClient.queryBizConnect(keyword, offset, limit, isRecommend, includedFields, imChannelId, mallStoreId, imUserId, alias = alias)
                .entities.orEmpty()
        )
    } catch (e: Throwable) {
        TDSLog.e(TAG, getStackTraceString(e))
        callback.onFailure(e)
    }
}

private const val TAG = "DefaultCoreService"
