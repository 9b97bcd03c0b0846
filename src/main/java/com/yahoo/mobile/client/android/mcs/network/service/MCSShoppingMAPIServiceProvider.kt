package com.yahoo.mobile.client.android.mcs.network.service

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSRetrofitBuilder
import com.yahoo.mobile.client.android.mcs.network.MockEnvironmentChecker
import com.yahoo.mobile.client.android.mcs.network.mapi.ShoppingMAPIService
import com.yahoo.mobile.client.android.mcs.network.service.mock.JsonAssetLoader
import com.yahoo.mobile.client.android.mcs.network.service.mock.MockShoppingMAPIService
import okhttp3.OkHttpClient

/**
 * Provides instance services to communicate with the servers.
 */
internal class MCSShoppingMAPIServiceProvider private constructor(
    private val jsonAssetLoader: JsonAssetLoader,
    private val httpClient: OkHttpClient,
    private val retrofitBuilder: MCSRetrofitBuilder,
) : MCSAPIServiceProvider<ShoppingMAPIService> {
    /**
     * The first call fixes the loader, client and builder; arguments passed to later calls are
     * ignored while the instance exists.
     */
    companion object {
        @Volatile
        private var instance: MCSShoppingMAPIServiceProvider? = null

        fun getInstance(
            jsonAssetLoader: JsonAssetLoader,
            httpClient: OkHttpClient,
            retrofitBuilder: MCSRetrofitBuilder = MCSRetrofitBuilder()
        ): MCSShoppingMAPIServiceProvider = instance
            ?: MCSShoppingMAPIServiceProvider(
                jsonAssetLoader,
                httpClient,
                retrofitBuilder,
            ).also { instance = it }
    }

    private var mockedShoppingMAPIService: ShoppingMAPIService? = null

    /**
     * Built on first use with the host current at that moment; later host changes do not rebuild
     * it.
     */
    private val shoppingMAPIService: ShoppingMAPIService by lazy { createShoppingMAPIService() }

    /**
     * Provides the API service; the mocked one when the mock environment is enabled.
     */
    override fun provideService(): ShoppingMAPIService {
        // Under the mock environment the mock is created once and kept; a later
        // switchToRealService() is undone on the next call while the environment still asks for
        // mocks.
        if (MockEnvironmentChecker.isUseMockEnvironment() && mockedShoppingMAPIService == null) {
            switchToMockService()
        }
        // A non-null mock always takes precedence over the real service.
        return mockedShoppingMAPIService ?: shoppingMAPIService
    }

    private fun createShoppingMAPIService(
        mapiHost: String = MCSCore.config.apiEnvironment.mapiHost
    ): ShoppingMAPIService =
        retrofitBuilder.build(httpClient, mapiHost).create(ShoppingMAPIService::class.java)

    /**
     * Switch to Mocked service that provides mocked data instead of data from servers online.
     *
     * Warning: Don't use it in public code path!
     */
    override fun switchToMockService() {
        mockedShoppingMAPIService = MockShoppingMAPIService(jsonAssetLoader)
    }

    /**
     * Switch to real service that provides data from servers online.
     */
    override fun switchToRealService() {
        // Clearing the mock makes provideService() fall back to the lazily built real service.
        mockedShoppingMAPIService = null
    }
}
