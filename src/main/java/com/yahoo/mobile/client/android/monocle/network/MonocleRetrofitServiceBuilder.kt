/*
 * Builds Retrofit proxies for the Feebee, GraphQL, Prism v1, Prism v2 and Uther service
 * interfaces, all on one shared OkHttpClient. Each create call builds a fresh Retrofit instance,
 * so two calls return two independent service objects. Default base URLs are read from
 * MonocleEnvironment.config when a create method is called, so a later change of host environment
 * affects only services created after it.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.toFeebeeEnv
import com.yahoo.mobile.client.android.monocle.network.converter.GqlConverterFactory
import com.yahoo.mobile.client.android.monocle.network.retrofit2.FeebeeService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.GraphQLService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismService
import com.yahoo.mobile.client.android.monocle.network.retrofit2.PrismServiceV2
import com.yahoo.mobile.client.android.monocle.network.retrofit2.UtherService

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Use this class to create instances of Retrofit endpoint.
 * All services share the given [OkHttpClient][httpClient].
 *
 * [endPoint] is the string of URL to overwrite default endpoint for retrofit service
 */
class MonocleRetrofitServiceBuilder(private val httpClient: OkHttpClient) {

  /**
   * These are getters rather than stored values, so each read picks up the current config.
   */
  private val prismEndPoint: String
    get() = MonocleEnvironment.config.prismHostEnvironment.endPoint

  private val feebeeEndPoint: String
    get() = MonocleEnvironment.config.utherHostEnvironment.toFeebeeEnv().endPoint

  private val utherEndPoint: String
    get() = MonocleEnvironment.config.utherHostEnvironment.endPoint

  /**
   * Retrofit requires a base URL that ends in a slash, and this default does. With a Feebee host
   * X, the base is X/api/feebee/ and the relative paths in FeebeeService resolve under it.
   */
  fun createFeebeeService(endPoint: String = "${feebeeEndPoint}/api/feebee/"): FeebeeService {
    return Retrofit.Builder()
      .baseUrl(endPoint)
      .client(httpClient)
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(FeebeeService::class.java)
  }

  /**
   * The GraphQL default uses the configured endpoint unchanged, with no path appended.
   */
  fun createGqlApiService(endPoint: String = MonocleEnvironment.config.gqlHostEnvironment.endPoint): GraphQLService {
    return Retrofit.Builder()
      .baseUrl(endPoint)
      .client(httpClient)
      // Registered ahead of Gson so it gets the first chance to convert.
      .addConverterFactory(GqlConverterFactory())
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(GraphQLService::class.java)
  }

  fun createPrismApiService(endPoint: String = "$prismEndPoint/api/prism/v1/"): PrismService {
    return Retrofit.Builder()
      .baseUrl(endPoint)
      .client(httpClient)
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(PrismService::class.java)
  }

  /**
   * This uses the same host as v1 and changes only the version segment. For host X, v1 resolves
   * under X/api/prism/v1/ and v2 under X/api/prism/v2/.
   */
  fun createPrismApiServiceV2(endPoint: String = "$prismEndPoint/api/prism/v2/"): PrismServiceV2 {
    return Retrofit.Builder()
      .baseUrl(endPoint)
      .client(httpClient)
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(PrismServiceV2::class.java)
  }

  fun createUtherApiService(endPoint: String = utherEndPoint): UtherService {
    return Retrofit.Builder()
      .baseUrl(endPoint)
      .client(httpClient)
      .addConverterFactory(GsonConverterFactory.create())
      .build()
      .create(UtherService::class.java)
  }
}
