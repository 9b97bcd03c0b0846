package com.yahoo.mobile.client.android.mcs.network.repository

import com.yahoo.mobile.client.android.mcs.model.MCSPromises
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.Executors
import kotlin.properties.Delegates

/**
 * This class is the repository of [MCSPromises]. It requests and stores the caller's promises.
 *
 */
class MCSPromiseRepository private constructor(
    private val graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
) {

    companion object {
        @Volatile
        private var INSTANCE: MCSPromiseRepository? = null

        fun getInstance(
            graphQLServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
        ): MCSPromiseRepository =
            INSTANCE ?: synchronized(this) {
                // Second check inside the lock stops two threads from each creating an instance;
                // later providers are ignored.
                INSTANCE ?: MCSPromiseRepository(graphQLServiceProvider).also { INSTANCE = it }
            }
    }

    // concurrency handler
    private val singleCoroutineContext =
        SupervisorJob() + Executors.newFixedThreadPool(1).asCoroutineDispatcher()
    /**
     * Non-null while a fetch is in progress; later callers await it before checking the cache.
     */
    private var deferredGetPromises: CompletableDeferred<Boolean>? = null

    // Cache with valid promise
    private var promises: MCSPromises? by Delegates.vetoable(null) {
        // Rejects null and invalid promises, so a failed or invalid fetch never overwrites a valid
        // cached value.
        _, _, newValue ->
        newValue != null && newValue.isValid()
    }

    /**
     * Get the cached promise if valid. Otherwise, request for promises and wait until it comes back
     *
     * Note:
     *   - This function is thread safe.
     *   - This will cache one valid promise only.
     */
    suspend fun getPromises() = withContext(singleCoroutineContext) {

        // Wait until getPromises is completed
        deferredGetPromises?.await()

        // Directly return the promises if it's cached and valid.
        promises?.let { if (it.isValid()) return@withContext it }

        // Initiate new fetch
        deferredGetPromises = CompletableDeferred()

        // fetch promises
        val result = kotlin.runCatching {
            requireNotNull(
                graphQLServiceProvider.provideService()
                    .getPromises()
                    .promises
            )
        }

        // cache only with valid result
        if (result.isSuccess) {
            // Goes through the veto, so invalid promises are dropped here and the next call
            // fetches again.
            promises = result.getOrNull()
        }

        // release waiting threads
        deferredGetPromises?.complete(true)
        deferredGetPromises = null

        // Rethrows the fetch failure, or returns promises that may be invalid and thus were not
        // cached.
        return@withContext result.getOrThrow()
    }
}
