/*
 * Builds the shared HTTP clients lazily and hands one of them to each API service provider,
 * exposing the services those providers return. Two clients exist: a base client with fixed
 * timeouts, connect-verification and user-agent interceptors, retry on connection failure and any
 * host-supplied builder settings, and a second client derived from it that also attaches the
 * shopping token. Only the account coupon provider uses the token client; every other provider
 * gets the base client. The mock start and stop calls switch every provider in one list between
 * mock and real services together.
 */
package com.yahoo.mobile.client.android.mcs.network

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.network.flashsale.FlashSaleService
import com.yahoo.mobile.client.android.mcs.network.gql.MCSGraphQLService
import com.yahoo.mobile.client.android.mcs.network.interceptor.MCSConnectVerifierInterceptor
import com.yahoo.mobile.client.android.mcs.network.interceptor.MCSShoppingTokenInterceptor
import com.yahoo.mobile.client.android.mcs.network.interceptor.MCSUserAgentInterceptor
import com.yahoo.mobile.client.android.mcs.network.mapi.AccountCouponService
import com.yahoo.mobile.client.android.mcs.network.mapi.ShoppingMAPIService
import com.yahoo.mobile.client.android.mcs.network.prism.MCSPrismService
import com.yahoo.mobile.client.android.mcs.network.service.MCSAPIServiceProvider
import com.yahoo.mobile.client.android.mcs.network.service.MCSAccountCouponServiceProvider
import com.yahoo.mobile.client.android.mcs.network.service.MCSFlashSalesServiceProvider
import com.yahoo.mobile.client.android.mcs.network.service.MCSGraphQLServiceProvider
import com.yahoo.mobile.client.android.mcs.network.service.MCSPrismServiceProvider
import com.yahoo.mobile.client.android.mcs.network.service.MCSShoppingMAPIServiceProvider
import com.yahoo.mobile.client.android.mcs.network.service.mock.JsonAssetLoader
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object MCSApiClient {

    /**
     * Built once, on first access. The host's configuration from MCSCore.config is applied after
     * the defaults above, so it can override them. Because it is read only at that moment, later
     * changes to the configuration do not reach this client.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .callTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(MCSConnectVerifierInterceptor())
            .addNetworkInterceptor(MCSUserAgentInterceptor())
            .retryOnConnectionFailure(true)
            .apply {
                MCSCore.config.httpClientConfiguration?.applyTo(this)
            }
            .build()
    }

    /**
     * newBuilder keeps every setting and interceptor of httpClient and shares its connection pool.
     * The token interceptor is appended after them, and creating this client forces httpClient to
     * be built first.
     */
    private val httpClientWithToken: OkHttpClient by lazy {
        httpClient.newBuilder()
            .addInterceptor(
                MCSShoppingTokenInterceptor(
                    MCSShoppingTokenManager.getInstance(MCSShoppingCookieManager.getInstance()),
                    MCSShoppingCookieManager.getInstance()
                )
            )
            .build()
    }

    /**
     * A getter rather than a stored value: each access calls getInstance again with the asset
     * loader singleton and the base client.
     */
    val gqlServiceProvider: MCSAPIServiceProvider<MCSGraphQLService>
        get() = MCSGraphQLServiceProvider
            .getInstance(JsonAssetLoader.getInstance(), httpClient)

    private val prismServiceProvider: MCSAPIServiceProvider<MCSPrismService>
        get() = MCSPrismServiceProvider
            .getInstance(JsonAssetLoader.getInstance(), httpClient)

    val prismService: MCSPrismService
        get() = prismServiceProvider.provideService()

    private val mapiServiceProvider: MCSAPIServiceProvider<ShoppingMAPIService>
        get() = MCSShoppingMAPIServiceProvider
            .getInstance(JsonAssetLoader.getInstance(), httpClient)

    val mapiService: ShoppingMAPIService
        get() = mapiServiceProvider.provideService()

    /**
     * The only provider given httpClientWithToken, so only AccountCouponService requests carry the
     * shopping token.
     */
    private val accountCouponServiceProvider: MCSAPIServiceProvider<AccountCouponService>
        get() = MCSAccountCouponServiceProvider
            .getInstance(JsonAssetLoader.getInstance(), httpClientWithToken)

    val mapiWithTokenService: AccountCouponService
        get() = accountCouponServiceProvider.provideService()

    private val flashSaleServiceProvider: MCSAPIServiceProvider<FlashSaleService>
        get() = MCSFlashSalesServiceProvider
            .getInstance(JsonAssetLoader.getInstance(), httpClient)

    val flashSaleClient: FlashSaleService
        get() = flashSaleServiceProvider.provideService()

    /**
     * Only providers returned by getServiceProviders are switched; a provider left out of that
     * list keeps using the real service.
     */
    fun startMockService() {
        getServiceProviders().forEach {
            it.switchToMockService()
        }
    }

    fun stopMockService() {
        getServiceProviders().forEach {
            it.switchToRealService()
        }
    }

    /**
     * The list is rebuilt on every call through the getters above, so calling this also forces
     * both lazy clients to be created.
     */
    private fun getServiceProviders(): List<MCSAPIServiceProvider<*>> {
        return listOf(
            gqlServiceProvider,
            prismServiceProvider,
            mapiServiceProvider,
            accountCouponServiceProvider,
            flashSaleServiceProvider
        )
    }

    /**
     * Reading this forces both lazy clients to be built if they do not exist yet.
     */
    @VisibleForTesting
    val httpClients: List<OkHttpClient>
        get() = listOf(
            httpClient,
            httpClientWithToken
        )
}
