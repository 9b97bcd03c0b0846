/*
 * Provides the GraphQL service as a lazily built Retrofit client for the gql host, or as a mock
 * that reads JSON assets. The mock is used whenever one has been set, and provideService sets one
 * automatically if the mock-environment flag is on. Unlike the other providers, the real client is
 * built with an extra GraphQL converter factory. One instance is shared through the companion
 * object.
 */
package com.yahoo.mobile.client.android.mcs.network.service

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSRetrofitBuilder
import com.yahoo.mobile.client.android.mcs.network.MockEnvironmentChecker
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLConverterFactory
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.service.mock.JsonAssetLoader
import com.yahoo.mobile.client.android.mcs.network.service.mock.MockMCSGraphQLService
import okhttp3.OkHttpClient

internal class MCSGraphQLServiceProvider private constructor(
    private val jsonAssetLoader: JsonAssetLoader,
    private val httpClient: OkHttpClient,
    private val retrofitBuilder: MCSRetrofitBuilder,
) : MCSAPIServiceProvider<MCSGraphQLService> {

    private var mockedGraphQLService: MCSGraphQLService? = null

    private val graphQLService by lazy {
        createGraphQLServiceService()
    }

    override fun provideService(): MCSGraphQLService {
        // The null check keeps an existing mock instead of replacing it on every call while the
        // flag is on.
        if (MockEnvironmentChecker.isUseMockEnvironment() && mockedGraphQLService == null) {
            switchToMockService()
        }
        return mockedGraphQLService ?: graphQLService
    }

    private fun createGraphQLServiceService(
        host: String = MCSCore.config.apiEnvironment.gqlHost,
    ): MCSGraphQLService {
        return retrofitBuilder
            .build(httpClient, host) {
                // Registered through the builder's configuration callback, so GraphQL bodies pass
                // through this converter on top of whatever setup the builder applies.
                it.addConverterFactory(MCSGraphQLConverterFactory())
            }
            .create(MCSGraphQLService::class.java)
    }

    override fun switchToMockService() {
        mockedGraphQLService = MockMCSGraphQLService(jsonAssetLoader)
    }

    override fun switchToRealService() {
        mockedGraphQLService = null
    }

    companion object {
        @Volatile
        private var instance: MCSGraphQLServiceProvider? = null

        fun getInstance(
            jsonAssetLoader: JsonAssetLoader,
            httpClient: OkHttpClient,
            retrofitBuilder: MCSRetrofitBuilder = MCSRetrofitBuilder(),
        ): MCSGraphQLServiceProvider {
            // Returns the stored instance if there is one; otherwise it creates, stores and
            // returns a new provider.
            return instance ?: MCSGraphQLServiceProvider(
                jsonAssetLoader,
                httpClient,
                retrofitBuilder,
            ).also { instance = it }
        }
    }
}
