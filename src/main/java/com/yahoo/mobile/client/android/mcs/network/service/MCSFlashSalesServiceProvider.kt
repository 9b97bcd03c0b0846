/*
 * Provides the flash sale service in one of two forms. While the mock-environment flag is on, it
 * returns a mock that reads JSON assets. Otherwise it returns a Retrofit client for the rushbuy
 * host, built once on first request. A single instance lives in the companion object. Callers go
 * through provideService, and the switch methods only change which variant that call returns.
 */
package com.yahoo.mobile.client.android.mcs.network.service

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSRetrofitBuilder
import com.yahoo.mobile.client.android.mcs.network.MockEnvironmentChecker
import com.yahoo.mobile.client.android.mcs.network.flashsale.FlashSaleService
import com.yahoo.mobile.client.android.mcs.network.service.mock.JsonAssetLoader
import com.yahoo.mobile.client.android.mcs.network.service.mock.MockFlashSaleService
import okhttp3.OkHttpClient

internal class MCSFlashSalesServiceProvider private constructor(
    private val jsonAssetLoader: JsonAssetLoader,
    private val httpClient: OkHttpClient,
    private val retrofitBuilder: MCSRetrofitBuilder
) : MCSAPIServiceProvider<FlashSaleService> {

    private var mockFlashSaleService: FlashSaleService? = null

    /**
     * Evaluated once, on the first provideService call that finds no mock. The same client is then
     * reused for the life of the provider.
     */
    private val flashSaleService by lazy {
        createFlashSaleService()
    }

    override fun provideService(): FlashSaleService {
        // With the flag on, the mock is created once and then reused. If switchToRealService
        // clears it while the flag stays on, the next call creates a fresh mock. Explicit real
        // mode therefore holds only while the flag is off.
        if (MockEnvironmentChecker.isUseMockEnvironment() && mockFlashSaleService == null) {
            switchToMockService()
        }
        return mockFlashSaleService ?: flashSaleService
    }

    private fun createFlashSaleService(
        host: String = MCSCore.config.apiEnvironment.rushbuyHost
    ): FlashSaleService {
        return retrofitBuilder
            .build(httpClient, host)
            .create(FlashSaleService::class.java)
    }

    override fun switchToMockService() {
        mockFlashSaleService = MockFlashSaleService(jsonAssetLoader)
    }

    override fun switchToRealService() {
        mockFlashSaleService = null
    }

    companion object {
        @Volatile
        private var instance: MCSFlashSalesServiceProvider? = null

        fun getInstance(
            jsonAssetLoader: JsonAssetLoader,
            httpClient: OkHttpClient,
            retrofitBuilder: MCSRetrofitBuilder = MCSRetrofitBuilder()
        ): MCSFlashSalesServiceProvider {
            // The first caller's loader, client and builder are kept; arguments from any later
            // call have no effect.
            return instance ?: MCSFlashSalesServiceProvider(
                jsonAssetLoader,
                httpClient,
                retrofitBuilder
            ).also { instance = it }
        }
    }
}
