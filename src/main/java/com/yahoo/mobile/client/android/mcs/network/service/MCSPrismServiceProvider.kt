/*
 * Gives callers the Prism service, choosing a JSON-asset mock when one is set or when the
 * mock-environment flag is on. Otherwise it returns a real Retrofit client for the prism host,
 * created on first use. switchToMockService and switchToRealService let code change the variant at
 * runtime. A single provider instance is kept in the companion object.
 */
package com.yahoo.mobile.client.android.mcs.network.service

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSRetrofitBuilder
import com.yahoo.mobile.client.android.mcs.network.MockEnvironmentChecker
import com.yahoo.mobile.client.android.mcs.network.prism.MCSPrismService
import com.yahoo.mobile.client.android.mcs.network.service.mock.JsonAssetLoader
import com.yahoo.mobile.client.android.mcs.network.service.mock.MockMCSPrismService
import okhttp3.OkHttpClient

internal class MCSPrismServiceProvider private constructor(
    private val jsonAssetLoader: JsonAssetLoader,
    private val httpClient: OkHttpClient,
    private val retrofitBuilder: MCSRetrofitBuilder,
) : MCSAPIServiceProvider<MCSPrismService> {

    /**
     * When this is non-null it takes precedence over prismService in provideService.
     */
    private var mockedPrismService: MCSPrismService? = null

    private val prismService by lazy {
        createPrismService()
    }

    override fun provideService(): MCSPrismService {
        if (MockEnvironmentChecker.isUseMockEnvironment() && mockedPrismService == null) {
            switchToMockService()
        }
        // The elvis operator returns the mock if it is present, and otherwise the lazily created
        // real client.
        return mockedPrismService ?: prismService
    }

    /**
     * The only caller passes no host, so the default prism host from MCSCore.config is always
     * used.
     */
    private fun createPrismService(
        host: String = MCSCore.config.apiEnvironment.prismHost,
    ): MCSPrismService {
        return retrofitBuilder
            .build(httpClient, host)
            .create(MCSPrismService::class.java)
    }

    override fun switchToMockService() {
        mockedPrismService = MockMCSPrismService(jsonAssetLoader)
    }

    override fun switchToRealService() {
        mockedPrismService = null
    }

    companion object {
        @Volatile
        private var instance: MCSPrismServiceProvider? = null

        fun getInstance(
            jsonAssetLoader: JsonAssetLoader,
            httpClient: OkHttpClient,
            retrofitBuilder: MCSRetrofitBuilder = MCSRetrofitBuilder()
        ): MCSPrismServiceProvider {
            // A provider built earlier is returned as is, whatever arguments are passed now.
            return instance ?: MCSPrismServiceProvider(
                jsonAssetLoader,
                httpClient,
                retrofitBuilder
            ).also { instance = it }
        }
    }
}
