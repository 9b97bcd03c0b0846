/*
 * Runs the BizConnect query through ApiClient, turning a null keyword into an empty string before
 * the call.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectQueryResult
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

internal suspend fun bizConnectQuery(keyword: String?): BizConnectQueryResult {
    return ApiClient.queryBizConnect(
        keyword = keyword ?: ""
    )
}
