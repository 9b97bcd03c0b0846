/*
 * Builds the network layer from a Canvass.Config as a Dagger module. The init block fixes the
 * interceptor lists, the TLS specs and the base URL once, and the provider methods read those
 * fields. The base URL string is also handed to the cookie or authentication interceptor, so the
 * same prefix decides both where Retrofit sends calls and which requests get credentials.
 * provideOkHttpClient puts the interceptor chain together, and provideRetrofit wraps that client
 * to create CanvassApi.
 */
package com.yahoo.canvass.stream.data.service

import android.content.Context
import android.os.Build
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.yahoo.canvass.api.AuthenticationProvider
import com.yahoo.canvass.api.Canvass
import com.yahoo.canvass.api.CookieProvider
import com.yahoo.canvass.api.CustomTheme
import com.yahoo.canvass.common.network.ConnectionInterceptor
import com.yahoo.canvass.common.network.GzipRequestInterceptor
import com.yahoo.canvass.common.network.NetworkLoggingInterceptor
import com.yahoo.canvass.common.network.UserAgentInterceptor
import com.yahoo.canvass.stream.external.api.UserAuthenticationListener
import com.yahoo.mobile.client.share.yokhttp.YOkHttp
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.ConnectionSpec
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ServiceModule(
        private val config: Canvass.Config
) {

    companion object {
        const val PRODUCTION_API_URL_V1 = "https://canvass-yql.media.yahoo.com/api/canvass/v1/"
        const val STAGING_API_URL_V1 = "https://canvass-yql-stage.media.yahoo.com/api/canvass/v1/"

        const val PRODUCTION_API_URL_V2 = "https://canvass-yql.media.yahoo.com/api/canvass/v2/";
        const val STAGING_API_URL_V2 = "https://canvass-yql-stage.media.yahoo.com/api/canvass/v2/";

        const val MOCK_API_URL = "http://127.0.0.1:1337/"
    }

    /**
     * Holds the application context rather than the one given, and is null when the config has
     * none, in which case provideContext throws.
     */
    private val context = config.context?.applicationContext
    /**
     * Starts empty so that a null or empty list in the config adds nothing; init replaces it only
     * with a non-empty list.
     */
    private var networkInterceptors = emptyList<Interceptor>()
    private var applicationInterceptors = emptyList<Interceptor>()
    /**
     * Kept mutable because provideOkHttpClient may append to it before handing it to the builder.
     */
    private val connectionSpecs = mutableListOf<ConnectionSpec>()
    private val authenticationListener = config.userAuthenticationListener
    /**
     * Assigned once in init and never changed after.
     */
    private val baseUrl: HttpUrl?

    init {
        // The `== true` check treats a null list the same as an empty one.
        if (config.networkInterceptors?.isNotEmpty() == true) {
            networkInterceptors = config.networkInterceptors
        }
        if (config.applicationInterceptors?.isNotEmpty() == true) {
            applicationInterceptors = config.applicationInterceptors
        }

        // Allows both the modern and the compatible TLS specs, so servers that only support the
        // older cipher suites can still connect.
        connectionSpecs.apply {
            add(ConnectionSpec
                    .Builder(ConnectionSpec.MODERN_TLS)
                    .build())
            add(ConnectionSpec
                    .Builder(ConnectionSpec.COMPATIBLE_TLS)
                    .build())
        }

        // The mock flavor talks to the local mock server
        baseUrl = if ("api".equals("Mock", true)) {
            MOCK_API_URL.toHttpUrlOrNull()
        } else if (config.isV2) {
            // isV2 picks the API version and isStaging picks the host within it; for example, isV2
            // = true with isStaging = false yields the production v2 URL.
            if (config.isStaging) STAGING_API_URL_V2.toHttpUrlOrNull() else PRODUCTION_API_URL_V2.toHttpUrlOrNull()
        } else {
            if (config.isStaging) STAGING_API_URL_V1.toHttpUrlOrNull() else PRODUCTION_API_URL_V1.toHttpUrlOrNull()
        }
    }

    @Provides
    @Singleton
    @JvmName("userAuthenticationListener\$canvass_apiRelease")
    internal fun userAuthenticationListener() = authenticationListener

    @Provides
    @Singleton
    @JvmName("provideContext\$canvass_apiRelease")
    internal fun provideContext(): Context = context!!

    @Provides
    @Singleton
    @JvmName("provideBaseUrl\$canvass_apiRelease")
    internal fun provideBaseUrl(): HttpUrl = baseUrl!!

    @Provides
    @Singleton
    @JvmName("provideCookieProvider\$canvass_apiRelease")
    internal fun provideCookieProvider(): CookieProvider? {
        return config.cookieProvider
    }

    @Provides
    @Singleton
    @JvmName("provideTokenProvider\$canvass_apiRelease")
    internal fun provideTokenProvider(): AuthenticationProvider? {
        return config.authenticationProvider
    }


    @Provides
    @Singleton
    @JvmName("provideACookieProvider\$canvass_apiRelease")
    internal fun provideACookieProvider(
            context: Context
    ): ACookieProvider? = ACookieProvider.getInstance(context)


    @Provides
    @Singleton
    @JvmName("provideAuthenticationInterceptor\$canvass_apiRelease")
    internal fun provideAuthenticationInterceptor(
            authenticationProvider: AuthenticationProvider?,
            aCookieProvider: ACookieProvider?): AuthenticationInterceptor {
        // Receives the namespace and the base URL string; the client uses it only for v2 configs.
        return AuthenticationInterceptor(authenticationProvider, aCookieProvider, config.cpNamespace, baseUrl?.toUrl().toString())
    }

    @Provides
    @Singleton
    @JvmName("provideCookieInterceptor\$canvass_apiRelease")
    internal fun provideCookieInterceptor(
            cookieProvider: CookieProvider?,
            aCookieProvider: ACookieProvider?
    ): CookieInterceptor {
        // The base URL string becomes allowedUrl, so only requests whose URL starts with it get
        // cookies and the refresh-and-retry on 400, 401 or 403.
        return CookieInterceptor(cookieProvider, aCookieProvider, baseUrl?.toUrl().toString())
    }

    @Provides
    @Singleton
    @JvmName("provideCanvassApi\$canvass_apiRelease")
    internal fun provideCanvassApi(retrofit: Retrofit): CanvassApi {
        // Retrofit generates the implementation of the interface at runtime.
        return retrofit.create(CanvassApi::class.java)
    }

    @Provides
    @Singleton
    @JvmName("provideCustomTheme\$canvass_apiRelease")
    internal fun provideCustomTheme(): CustomTheme {
        // Falls back to a theme built with all defaults.
        return config.customTheme ?: CustomTheme.Builder().build()
    }

    @Provides
    @Singleton
    @JvmName("provideUserAgentInterceptor\$canvass_apiRelease")
    internal fun provideUserAgentInterceptor(): UserAgentInterceptor {
        // The header value carries the platform level, e.g. "Android 30".
        return UserAgentInterceptor("Android ${Build.VERSION.SDK_INT}")
    }

    @Provides
    @Singleton
    @JvmName("provideConnectionInterceptor\$canvass_apiRelease")
    internal fun provideConnectionInterceptor(): ConnectionInterceptor {
        return ConnectionInterceptor()
    }

    @Provides
    @Singleton
    @JvmName("provideOkHttpClient\$canvass_apiRelease")
    internal fun provideOkHttpClient(
            canvassNetworkInterceptor: NetworkLoggingInterceptor,
            cookieInterceptor: CookieInterceptor,
            authenticationInterceptor: AuthenticationInterceptor,
            userAgentInterceptor: UserAgentInterceptor,
            gzipRequestInterceptor: GzipRequestInterceptor,
            connectionInterceptor: ConnectionInterceptor): OkHttpClient {
        // A client supplied by the host app keeps its own timeouts and settings; otherwise every
        // timeout is 10 seconds.
        val builder = if (config.okHttpClient != null) {
            config.okHttpClient.newBuilder()
        } else {
            YOkHttp.create(emptyList<Interceptor>())
                    .newBuilder()
                    .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                    .readTimeout(10000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10000L, TimeUnit.MILLISECONDS)
        }


        if ("api".equals("Mock", true)) {
            connectionSpecs += ConnectionSpec.CLEARTEXT
        } else {
            // Exactly one credential interceptor is added, chosen by version. Because it is added
            // first, it is the outermost of these, and the logging, user agent, gzip and
            // connection interceptors all see the request after credentials are attached.
            if (config.isV2) {
                builder.addInterceptor(authenticationInterceptor)
            } else {
                builder.addInterceptor(cookieInterceptor)
            }
            builder.addInterceptor(canvassNetworkInterceptor)
            builder.addInterceptor(userAgentInterceptor)
            builder.addInterceptor(gzipRequestInterceptor)
            builder.addInterceptor(connectionInterceptor)
        }

        // Null entries are skipped; network interceptors run per network exchange, inside the
        // application interceptor chain.
        networkInterceptors.filterNotNull().forEach {
            builder.addNetworkInterceptor(it)
        }

        // Added after the built-in interceptors, so they sit inside them and see requests that
        // already carry credentials.
        applicationInterceptors.filterNotNull().forEach {
            builder.addInterceptor(it)
        }

        // Replaces whatever specs the builder had, including those of a client supplied in the
        // config.
        builder.connectionSpecs(connectionSpecs)

        return builder.build()
    }

    @Provides
    @Singleton
    @JvmName("provideRetrofit\$canvass_apiRelease")
    internal fun provideRetrofit(baseUrl: HttpUrl, client: OkHttpClient): Retrofit {
        // Uses the injected client and base URL, with a default Gson converter for request and
        // response bodies.
        return Retrofit.Builder()
                .client(client)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }
}
