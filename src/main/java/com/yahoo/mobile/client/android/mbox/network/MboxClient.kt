/*
 * Sends mailbox message requests over HTTP through one Retrofit service. When the MboxClient
 * object is first accessed, it builds a single OkHttpClient and then a NoldorService on top of it.
 * Every public suspend function turns its category list into a query string and delegates to that
 * service. The two update calls send a Gson-encoded JSON body. On a 204 reply they build their
 * result from the value they sent.
 */
package com.yahoo.mobile.client.android.mbox.network

import com.google.gson.Gson
import com.yahoo.mobile.client.android.mbox.MboxEnvironment
import com.yahoo.mobile.client.android.mbox.listener.MboxHttpClientConfiguration
import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object MboxClient {
    /**
     * Fixed timeouts and the rate-limit interceptor are set first. The optional configuration from
     * MboxEnvironment then runs on the same builder before build().
     */
    private fun createHttpClient(): OkHttpClient {
        val httpClientConfiguration: MboxHttpClientConfiguration? = MboxEnvironment.getInstance().httpClientConfiguration
        val okHttpClientBuilder = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .callTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(RateLimitInterceptor())

        httpClientConfiguration?.applyTo(okHttpClientBuilder)
        return okHttpClientBuilder.build()
    }

    /**
     * The default endpoint is evaluated only once, when noldorService is initialized, so a later
     * change of host environment does not reach the service.
     */
    private fun createNoldorService(endPoint: String = MboxEnvironment.hostEnvironment.endPoint): NoldorService {
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(endPoint)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(NoldorService::class.java)
    }

    /**
     * Order matters here: createNoldorService reads httpClient, so httpClient must be declared
     * above noldorService or Retrofit would receive a null client during initialization.
     */
    private val httpClient: OkHttpClient = createHttpClient()
    private val noldorService: NoldorService = createNoldorService()

    /**
     * The lambda's result is serialized with a fresh Gson instance. For example, mapOf("timestamp"
     * to 5L) becomes {"timestamp":5}, sent as UTF-8 JSON.
     */
    private fun jsonRequestBody(init: () -> Any): RequestBody {
        val json: String = Gson().toJson(init.invoke())
        return json.toRequestBody("application/json; charset=utf-8".toMediaType())
    }

    suspend fun getMessages(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
        limit: Int,
        offset: String? = null,
    ): MboxApiResponse {
        return noldorService.getMessages(
            cookie = cookie,
            categories = with(MboxCategory) { categories.toQueryString() },
            tags = tags,
            limit = limit,
            offset = offset,
        )
    }

    suspend fun getUnseenMessagesCount(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String? = null,
    ): MboxApiResponse {
        return noldorService.getUnseenMessagesCount(
            cookie = cookie,
            categories = with(MboxCategory) { categories.toQueryString() },
            tags = tags,
        )
    }

    suspend fun updateMessageStatus(
        cookie: String,
        messageId: String,
        status: MboxMessageStatus,
    ): MboxApiResponse {
        // Any code other than 204 returns the parsed body. A response with no body, such as an
        // error reply, ends in IllegalStateException instead.
        val response = noldorService.updateMessageStatus(
            cookie = cookie,
            id = messageId,
            requestBody = jsonRequestBody { mapOf("status" to status.value) }
        )

        // A 204 carries no body, so the updated value is echoed back instead
        return when (response.code()) {
            204 -> MboxApiResponse(status = status.value)
            else -> response.body() ?: throw IllegalStateException("body is null")
        }
    }

    suspend fun updateSeenTimestamp(
        cookie: String,
        categories: List<MboxCategory>,
        timestamp: Long,
    ): MboxApiResponse {
        val categoriesStr = with(MboxCategory) { categories.toQueryString() }
        // Categories go through the service's categories parameter, while the timestamp travels as
        // a JSON number in the body.
        val response = noldorService.updateSeenTimestamp(
            cookie = cookie,
            categories = categoriesStr,
            requestBody = jsonRequestBody { mapOf("timestamp" to timestamp) }
        )

        // A 204 carries no body, so the updated value is echoed back instead
        return when (response.code()) {
            204 -> MboxApiResponse(timestamp = timestamp)
            else -> response.body() ?: throw IllegalStateException("body is null")
        }
    }
}
