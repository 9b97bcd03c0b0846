package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.libs.tlscompact.TLSOkHttpClientWrapper
import com.yahoo.mobile.client.android.tripledots.ConfigProvider
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.network.ApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.DefaultApiCredentialProvider
import com.yahoo.mobile.client.android.tripledots.network.asInterceptor
import com.yahoo.mobile.client.android.tripledots.network.service.EcGraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.GraphQLService
import com.yahoo.mobile.client.android.tripledots.network.service.MapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.network.service.PixelFrameService
import com.yahoo.mobile.client.android.tripledots.network.service.RetrofitServiceFactory
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

// Builds the API clients and services, caching services and HTTP clients per environment config.
internal object ApiClient {
    private const val CONNECTION_TIMEOUT: Long = 10
    private const val READ_TIMEOUT: Long = 10
    private const val PIXELFRAME_READ_TIMEOUT: Long = 150
    private const val TAG = "ApiClient"

    /**
     * Settable overrides, used in place of the real services while non-null.
     */
    var mockPapiService: PapiService? = null
    var mockMapiService: MapiService? = null
    var mockPixelFrameService: PixelFrameService? = null
    var mockGqlService: GraphQLService? = null
    var mockEcGqlService: EcGraphQLService? = null

    private val papiServiceMap = LinkedHashMap<ConfigProvider, PapiService>()
    private val mapiServiceMap = LinkedHashMap<ConfigProvider, MapiService>()
    private val pixelFrameServiceMap = LinkedHashMap<ConfigProvider, PixelFrameService>()
    private val gqlServiceMap = LinkedHashMap<ConfigProvider, GraphQLService>()
    private val ecGqlServiceMap = LinkedHashMap<ConfigProvider, EcGraphQLService>()
    private val httpClientMap = LinkedHashMap<ConfigProvider, OkHttpClient>()
    private val gqlHttpClientMap = LinkedHashMap<ConfigProvider, OkHttpClient>()
    private val pixelFrameHttpClientMap = LinkedHashMap<ConfigProvider, OkHttpClient>()

    /**
     * Built on first use and shared across all environments, because it is not keyed by config
     * provider.
     */
    private val crawlerHttpClient: OkHttpClient by lazy {
        TLSOkHttpClientWrapper.newBuilder()
            .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .build()
    }

    private val credentialProvider: ApiCredentialProvider = DefaultApiCredentialProvider()

    /**
     * A fresh client wrapper is created on every access. A non-null mock service replaces the
     * cached one, and the cache is left untouched.
     */
    private val papiClient: PapiClient
        get() = PapiClient(mockPapiService ?: papiService)

    /**
     * Caches by the current TDSEnvironment.configProvider, so switching environments yields a
     * separate service instead of one bound to the old provider's client. The maps are plain
     * LinkedHashMaps with no locking.
     */
    private val papiService: PapiService
        get() = papiServiceMap.getOrElse(TDSEnvironment.configProvider) {
            RetrofitServiceFactory(getHttpClientWithCookie())
                .createPapiService()
                .also {
                    papiServiceMap[TDSEnvironment.configProvider] = it
                }
        }

    private val mapiClient: MapiClient
        get() = MapiClient(mockMapiService ?: mapiService)

    private val mapiService: MapiService
        get() = mapiServiceMap.getOrElse(TDSEnvironment.configProvider) {
            RetrofitServiceFactory(getHttpClientWithCookie())
                .createMapiService()
                .also {
                    mapiServiceMap[TDSEnvironment.configProvider] = it
                }
        }

    private val pixelFrameClient: PixelFrameClient
        get() = PixelFrameClient(mockPixelFrameService ?: pixelFrameService)

    private val pixelFrameService: PixelFrameService
        get() = pixelFrameServiceMap.getOrElse(TDSEnvironment.configProvider) {
            RetrofitServiceFactory(pixelFrameHttpClientWithCookie)
                .createPixelFrameService()
                .also {
                    pixelFrameServiceMap[TDSEnvironment.configProvider] = it
                }
        }

    /**
     * Derived from the cookie client through newBuilder(), so connection settings carry over and
     * only the read timeout changes to 150 seconds, against 10 for the other clients.
     */
    private val pixelFrameHttpClientWithCookie: OkHttpClient
        get() = pixelFrameHttpClientMap.getOrElse(TDSEnvironment.configProvider) {
            getHttpClientWithCookie()
                .newBuilder()
                .readTimeout(PIXELFRAME_READ_TIMEOUT, TimeUnit.SECONDS)
                .build()
                .also {
                    pixelFrameHttpClientMap[TDSEnvironment.configProvider] = it
                }
        }

    private val gqlClient: GqlClient
        get() = GqlClient(mockGqlService ?: gqlService)

    /**
     * Unlike papiService, this getter never reads gqlServiceMap: each access builds a new service
     * and overwrites the map entry. Only the underlying HTTP client is reused.
     */
    private val gqlService: GraphQLService
        get() = RetrofitServiceFactory(gqlHttpClientWithCookie)
            .createGraphQLService()
            .also {
                gqlServiceMap[TDSEnvironment.configProvider] = it
            }

    /**
     * As with gqlService, ecGqlServiceMap is written but not read, so every access creates a new
     * service on the shared GraphQL HTTP client.
     */
    private val ecGqlService: EcGraphQLService
        get() = RetrofitServiceFactory(gqlHttpClientWithCookie)
            .createEcGraphQLService()
            .also {
                ecGqlServiceMap[TDSEnvironment.configProvider] = it
            }

    private val ecGqlClient: EcGqlClient
        get() = EcGqlClient(mockEcGqlService ?: ecGqlService)

    /**
     * Built separately from the cookie client: it adds the credential interceptor and the
     * environment configuration, and is cached once per config provider.
     */
    private val gqlHttpClientWithCookie: OkHttpClient
        get() {
            return gqlHttpClientMap.getOrElse(TDSEnvironment.configProvider) {
                val binder = TLSOkHttpClientWrapper.newBuilder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(credentialProvider.asInterceptor())

                // Runs before build(), so interceptors or settings added by the environment's HTTP
                // configuration are part of the cached client. If it is null, the builder is used
                // as is.
                TDSEnvironment.config.httpClientConfiguration?.applyTo(binder)
                binder.build()
                    .also {
                        gqlHttpClientMap[TDSEnvironment.configProvider] = it
                    }
            }
        }

}
