/*
 * A Retrofit interface with one suspending GET that fetches the daily check-in as a nullable
 * DsDailyCheckInData.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckInData
import retrofit2.http.GET
import retrofit2.http.Headers

interface EcGraphQLService {

    /**
     * Sends a JSON content type, and the leading slash makes the path resolve from the base URL's
     * root, dropping any base path.
     */
    @Headers("Content-Type:application/json;charset=UTF-8")
    @GET("/app/im/v1/dsDailyCheckIn")
    suspend fun getDsDailyCheckIn(): DsDailyCheckInData?
}
