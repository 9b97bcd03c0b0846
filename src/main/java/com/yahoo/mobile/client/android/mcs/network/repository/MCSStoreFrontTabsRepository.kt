package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.model.RewardInfo
import com.yahoo.mobile.client.android.mcs.model.RewardShop
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider

/**
 * Repository encapsulating the data layer operations related to MCSStoreFrontTabsRepository.
 * Retrieves requested data from the remote data sources, i.e. GQL
 *
 * Note: This class is used as a singleton; hence, the constructor is made private.
 * Use [getInstance] to retrieve the singleton instance.
 */
class MCSStoreFrontTabsRepository private constructor(
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
) {

    /**
     * Fetches reward information.
     */
    suspend fun getRewardInfo(): Result<RewardInfo> {
        // Catching Throwable also captures CancellationException, so a cancelled caller gets a
        // failure result instead of the cancellation propagating.
        return try {
            val gqlService = graphQLServiceProvider.provideService()
            val rewardInfoResult = gqlService.getRewardInfo()
            Result.success(rewardInfoResult!!.rewardInfo!!)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Fetches reward shop information.
     */
    suspend fun getRewardShop(): Result<RewardShop> {
        return try {
            val gqlService = graphQLServiceProvider.provideService()
            Result.success(gqlService.getRewardShop()!!)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    companion object {
        @Volatile private var INSTANCE: MCSStoreFrontTabsRepository? = null

        fun getInstance(
            graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
        ): MCSStoreFrontTabsRepository {
            // The unlocked read skips locking once an instance exists; @Volatile makes a write
            // from another thread visible here.
            return INSTANCE ?: synchronized(this) {
                // Checked again under the lock so two threads racing past the first check build
                // only one instance. A later call's provider is ignored once an instance exists.
                INSTANCE ?: MCSStoreFrontTabsRepository(
                    graphQLServiceProvider
                ).also { INSTANCE = it }
            }
        }
    }
}
