package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.model.RewardPointOverview
import com.yahoo.mobile.client.android.mcs.network.MCSShoppingCookieManager
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider

/**
 * Repository encapsulating the data layer operations related to [RewardPointOverview].
 * Retrieves requested data from the remote data sources, i.e. GQL
 */
class RewardPointRepository(
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>,
    private val cookieManager: MCSShoppingCookieManager,
) {

    /**
     * Fetches reward point overview information for current user from GQL.
     *
     * @return Success result containing RewardPointOverview object on success
     *         (NO_VALUE when none is returned), or
     *         Failure result containing the caught exception on failure.
     */
    suspend fun getRewardPointOverview(): Result<RewardPointOverview> {
        // Failures from the service, cookies or query, including cancellation, are returned as a
        // failure result rather than thrown.
        return try {
            val gqlService = graphQLServiceProvider.provideService()
            val userCookies = cookieManager.getUserCookies()
            val gqlRewardPointOverviewData = gqlService.getRewardPointOverview(userCookies)
            val rewardPointOverview = gqlRewardPointOverviewData!!.rewardPointOverview
            // A missing overview is mapped to NO_VALUE so a successful result never carries null;
            // callers must tell "no data" apart by comparing with NO_VALUE.
            Result.success(rewardPointOverview ?: RewardPointOverview.NO_VALUE)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
