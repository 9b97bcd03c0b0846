/*
 * Returns EcGraphQLService results parsed from mock JSON held by TDSApiClientMockHelper.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import android.annotation.SuppressLint
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckInData
import com.yahoo.mobile.client.android.tripledots.network.TDSApiClientMockHelper
import com.yahoo.mobile.client.android.tripledots.network.mock.MockEcGraphServiceDispatcher
import com.yahoo.mobile.client.android.tripledots.utils.GsonUtils

@SuppressLint("VisibleForTests")
internal class TestEcGraphQLService(private val service: EcGraphQLService) : EcGraphQLService {

    /**
     * This is a getter, not a stored field, so it reads the helper again on every access and sees
     * a dispatcher that is set or cleared after construction.
     */
    private val mockDataDispatcher: MockEcGraphServiceDispatcher?
        get() = TDSApiClientMockHelper.mockEcGraphServiceDispatcher

    /**
     * Returns null when the dispatcher, its check-in dispatcher or the JSON string is null, and
     * throws IllegalStateException when a string is present but GsonUtils.fromJson returns null
     * for it.
     */
    override suspend fun getDsDailyCheckIn(): DsDailyCheckInData? =
        mockDataDispatcher?.mockGetDsDailyCheckDispatcher?.getDsDailyCheckInJsonString()
            ?.let {
                GsonUtils.fromJson(
                    it,
                    DsDailyCheckInData::class.java
                ) ?: throw IllegalStateException("TestEcGraphQLService getDsDailyCheckIn parse json invalid.")
            }
}
