/*
 * Creates Retrofit proxies for five backend interfaces, all built on the one injected OkHttpClient
 * so they share its configuration. Each default base URL is a Kotlin default argument, so it is
 * read from TDSEnvironment.config when the method is called, not when the factory is built. Every
 * call builds a new Retrofit instance and proxy, so callers that want a single instance must keep
 * the result.
 */
package com.yahoo.mobile.client.android.tripledots.network.service

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.network.converter.gql.GqlConverterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal class RetrofitServiceFactory(private val httpClient: OkHttpClient) {

    /**
     * Retrofit asks converter factories in the order they are added, so GqlConverterFactory gets
     * the first chance at each type and Gson handles whatever it declines; reversing the order
     * would let Gson, which accepts any type, take everything.
     */
    fun createGraphQLService(endPoint: String = TDSEnvironment.config.apiEnv.gqlHost): GraphQLService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GqlConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GraphQLService::class.java)
    }

    fun createEcGraphQLService(endPoint: String = TDSEnvironment.config.apiEnv.ecGqlHost): EcGraphQLService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GqlConverterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(EcGraphQLService::class.java)
    }

    /**
     * The MAPI, PAPI and pixel-frame services register only the Gson converter, so their bodies
     * are read and written as JSON.
     */
    fun createMapiService(endPoint: String = TDSEnvironment.config.apiEnv.mapiHost): MapiService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(MapiService::class.java)
    }

    fun createPapiService(endPoint: String = TDSEnvironment.config.apiEnv.papiHost): PapiService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PapiService::class.java)
    }

    fun createPixelFrameService(endPoint: String = TDSEnvironment.config.pixelFrameEnv.endpoint): PixelFrameService {
        return Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PixelFrameService::class.java)
    }
}
