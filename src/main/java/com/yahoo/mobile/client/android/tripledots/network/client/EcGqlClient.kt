/*
 * Fetches the daily check-in through EcGraphQLService and unwraps it from its data wrapper. The
 * result is null when the response or its dsDailyCheckIn field is null.
 */
package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckIn
import com.yahoo.mobile.client.android.tripledots.model.gql.DsDailyCheckInData
import com.yahoo.mobile.client.android.tripledots.network.service.EcGraphQLService

class EcGqlClient(private val gqlService: EcGraphQLService) {

    suspend fun getDsDailyCheckIn(): DsDailyCheckIn? {
        return gqlService.getDsDailyCheckIn()?.dsDailyCheckIn
    }
}
