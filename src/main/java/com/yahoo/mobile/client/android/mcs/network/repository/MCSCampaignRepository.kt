/*
 * Caches one valid campaign loaded through the GraphQL service and runs every getCampaign call on
 * a single-thread context. Callers that arrive during a fetch wait for it and then reuse its
 * cached result rather than starting another request. A failed fetch is returned as a Result
 * failure and leaves the earlier cached value in place.
 */
package com.yahoo.mobile.client.android.mcs.network.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.mcs.model.MCSCampaign
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlin.properties.Delegates

/**
 * Provides campaign data
 *
 * @param graphQLServiceProvider provides [MCSGraphQLService]
 */
@StabilityInferred(parameters = 0)
class MCSCampaignRepository private constructor(private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>) {

    /**
     * With one thread, only one getCampaign block runs code at a time, but blocks can still
     * interleave at suspension points, which is why deferredGetCampaign exists.
     */
    private val singleCoroutineContext: CoroutineContext =
        SupervisorJob() + Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    /**
     * The vetoable delegate ignores any assignment of null or of an invalid campaign, so the field
     * keeps its previous value and can never be reset to null.
     */
    private var campaign: MCSCampaign? by Delegates.vetoable(null) { _, _, newValue ->
        newValue != null && newValue.isValid()
    }

    /**
     * This is non-null only while a fetch is in progress.
     */
    private var deferredGetCampaign: CompletableDeferred<Boolean>? = null

    // safe for call within coroutine
    suspend fun getCampaign(): Result<MCSCampaign> =
        withContext(singleCoroutineContext) {
            // If another call is fetching, wait for it; after a successful fetch, the cache check
            // below returns the new campaign without a second request.
            deferredGetCampaign?.await()

            campaign?.let {
                if (it.isValid()) {
                    return@withContext Result.success(it)
                }
            }

            deferredGetCampaign = CompletableDeferred()
            val result = runCatching {
                val graphQLService = graphQLServiceProvider.provideService()
                // Both a null response, through !!, and a null campaign, through requireNotNull,
                // become a failure inside runCatching.
                graphQLService.getCampaign()!!.run {
                    requireNotNull(this.campaign)
                }
            }
            // Only a success updates the cache.
            if (result.isSuccess) {
                campaign = result.getOrNull()
            }
            // Completing the deferred wakes the waiting callers; the value true is never read.
            deferredGetCampaign?.complete(true)
            deferredGetCampaign = null

            result
        }

    companion object {

        @Volatile
        private var instance: MCSCampaignRepository? = null

        /**
         * The provider is used only on the first call.
         */
        fun getInstance(graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>) =
            instance ?: synchronized(this) {
                instance ?: MCSCampaignRepository(graphQLServiceProvider).also { instance = it }
            }
    }
}
