/*
 * Supplies the account coupon service through one shared provider. The service is either a mock
 * built from the JSON asset loader or a real client created by the Retrofit builder for the
 * configured mapi host. Each call to provideService checks the mock-environment flag and creates
 * the mock on demand. The switch methods set or clear the mock, which takes precedence over the
 * real client.
 */
package com.yahoo.mobile.client.android.mcs.network.service

import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.MCSRetrofitBuilder
import com.yahoo.mobile.client.android.mcs.network.MockEnvironmentChecker
import com.yahoo.mobile.client.android.mcs.network.mapi.AccountCouponService
import com.yahoo.mobile.client.android.mcs.network.service.mock.JsonAssetLoader
import com.yahoo.mobile.client.android.mcs.network.service.mock.MockAccountCouponService
import okhttp3.OkHttpClient

internal class MCSAccountCouponServiceProvider private constructor(
    private val jsonAssetLoader: JsonAssetLoader,
    private val httpClient: OkHttpClient,
    private val retrofitBuilder: MCSRetrofitBuilder
) : MCSAPIServiceProvider<AccountCouponService> {

    /**
     * When this is non-null it overrides the real service. switchToMockService sets it and
     * switchToRealService clears it.
     */
    private var mockedAccountCouponService: AccountCouponService? = null

    /**
     * Built only on first use, so the host is read from MCSCore.config at that moment. Later
     * config changes do not rebuild the client.
     */
    private val accountCouponService by lazy {
        createAccountCouponService()
    }

    override fun provideService(): AccountCouponService {
        if (MockEnvironmentChecker.isUseMockEnvironment() && mockedAccountCouponService == null) {
            switchToMockService()
        }
        return mockedAccountCouponService ?: accountCouponService
    }

    private fun createAccountCouponService(
        host: String = MCSCore.config.apiEnvironment.mapiHost
    ): AccountCouponService {
        return retrofitBuilder
            .build(httpClient, host)
            .create(AccountCouponService::class.java)
    }

    override fun switchToMockService() {
        mockedAccountCouponService = MockAccountCouponService(jsonAssetLoader)
    }

    override fun switchToRealService() {
        mockedAccountCouponService = null
    }

    companion object {
        @Volatile
        private var instance: MCSAccountCouponServiceProvider? = null

        fun getInstance(
            jsonAssetLoader: JsonAssetLoader,
            httpClient: OkHttpClient,
            retrofitBuilder: MCSRetrofitBuilder = MCSRetrofitBuilder()
        ): MCSAccountCouponServiceProvider {
            // Once an instance exists, later calls return it and ignore the arguments passed to
            // them.
            return instance ?: MCSAccountCouponServiceProvider(
                jsonAssetLoader,
                httpClient,
                retrofitBuilder
            ).also { instance = it }
        }
    }
}
