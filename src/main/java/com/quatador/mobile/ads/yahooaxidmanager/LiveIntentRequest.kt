/*
 * Requests an identifier set from a remote endpoint, one request per instance, and reports the
 * outcome once through a completion callback. begin() builds a JSON payload and a cookie header
 * from the config and shared global state, then enqueues a Retrofit call on a service built once
 * in the companion object. The callback sorts every failure or response into a success or a typed
 * error, along with status code, error code, latency and the cookie string sent. status moves
 * INACTIVE, then ACTIVE, then FINISHED, and each step is checked, so begin() may run only once and
 * complete() only while active.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.quatador.mobile.ads.yahooaxidmanager.api.LiveIntentApiService
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentApiResponse
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentIdSet
import com.quatador.mobile.ads.yahooaxidmanager.status.LiveIntentRequestError
import com.quatador.mobile.privacy.ConsentRecord
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class LiveIntentRequest(private val config: Config) {

    data class Config(val site: String,
                      val consentRecord: ConsentRecord,
                      val aaid: String?,
                      val limitedAdTracking: Boolean)

    var liveIntentCompletion: ((liveIntentRequest: LiveIntentRequest,
        result: Result<LiveIntentIdSet>,
        statusCode: Int?,
        errorCode: Int?,
        latencyMs: Long?,
        cookiesHeader: String?) -> Unit)? = null

    var call: Call<LiveIntentApiResponse>? = null
    var status: Status = Status.INACTIVE

    enum class Status {
        INACTIVE, ACTIVE, FINISHED
    }

    private fun complete(result: Result<LiveIntentIdSet>,
                         statusCode: Int?,
                         errorCode: Int?,
                         latencyMs: Long?,
                         cookiesHeader: String?) {
        // complete() is reached only from the call callbacks; a callback that arrives after the
        // request has finished lands here and throws rather than reporting twice.
        if (status != Status.ACTIVE) {
            throw AssertionError("Request is not active")
        }

        status = Status.FINISHED

        // The callback is read into a local and the field is cleared before invoking it, so it
        // fires at most once per request and the instance stops holding a reference to it.
        val liveIntentCompletion = liveIntentCompletion
        liveIntentCompletion?.let {
            this.liveIntentCompletion = null
            it.invoke(this, result, statusCode, errorCode, latencyMs, cookiesHeader)
        }
    }

    /**
     * The error body can be read only once, and the lenient parser accepts loosely formed JSON. An
     * absent body, an unparsable body or any other exception all give a null error code.
     */
    private fun parseErrorCode(response: Response<LiveIntentApiResponse?>): Int? {
        return try {
            GsonBuilder().setLenient().create()
                .fromJson(response.errorBody()?.string(), LiveIntentApiResponse::class.java)?.errorCode
        } catch (e: Exception) {
            null
        }
    }

     fun begin(liveIntentCompletion: (liveIntentRequest: LiveIntentRequest,
               result: Result<LiveIntentIdSet>,
               statusCode: Int?,
               errorCode: Int?,
               latencyMs: Long?,
               cookiesHeader: String?) -> Unit) {

        // Also throws after cancel() on an inactive request, because cancel() marks it FINISHED.
        if (status != Status.INACTIVE) {
            throw AssertionError("Request is not inactive")
        }

        this.liveIntentCompletion = liveIntentCompletion
        this.status = Status.ACTIVE
        // Payload and cookie string are built once here; the same cookieString value is later
        // passed to every completion path.
        val payload = generatePayload()
        val cookieString = generateCookieString()

        val requestBody = payload.toString().toRequestBody("application/json".toMediaTypeOrNull())
        call = liveIntentAPI.getLiveIntentIdSet(cookieString, "https://www.example", requestBody)

        // The start time is taken just before enqueueing, so each callback's latency is its own
        // now() minus this value.
        val startTime = Global.instance.now()

        enqueueCall(object : Callback<LiveIntentApiResponse> {
            override fun onFailure(call: Call<LiveIntentApiResponse>, throwable: Throwable) {
                val endTime = Global.instance.now()

                // This check must come first, because a canceled Retrofit call reaches onFailure
                // with an IOException and would otherwise be reported as NoNetworkConnection.
                if (call.isCanceled) {
                    complete(Result.failure(LiveIntentRequestError.RequestCanceled), null, null, endTime - startTime, cookieString)
                    return
                }

                if (throwable is IOException) {
                    complete(Result.failure(LiveIntentRequestError.NoNetworkConnection), null, null, endTime - startTime, cookieString)
                    return
                }

                if (throwable is JsonSyntaxException) {
                    complete(Result.failure(LiveIntentRequestError.InvalidJSON), null, null, endTime - startTime, cookieString)
                    return
                }

                complete(Result.failure(LiveIntentRequestError.UnknownError(throwable)), null, null, endTime - startTime, cookieString)
            }

            override fun onResponse(call: Call<LiveIntentApiResponse>, response: Response<LiveIntentApiResponse?>) {
                val endTime = Global.instance.now()
                val body = response.body()

                if (response.isSuccessful) {
                    if (body != null){
                        val ids = body.ids
                        val expirationSeconds = body.expirationSeconds
                        if (ids != null && expirationSeconds != null) {
                            // Converts seconds to milliseconds, so an expiration of 3600 becomes
                            // 3,600,000. An HTTP 203 response is passed on as a separate flag.
                            val liveIntentIdSet = LiveIntentIdSet.create(
                                ids,
                                expirationSeconds * 1000,
                                response.code() == 203,
                                config.consentRecord,
                                config.limitedAdTracking
                            )
                            complete(Result.success(liveIntentIdSet), response.code(), null, endTime - startTime, cookieString)
                        } else {
                            // A 2xx body missing either ids or expirationSeconds is treated as a
                            // schema error, but any errorCode it carries is still reported.
                            complete(Result.failure(LiveIntentRequestError.UnexpectedSchema), response.code(), body.errorCode, endTime - startTime, cookieString)
                        }
                    } else {
                        complete(Result.failure(LiveIntentRequestError.EmptyResponsePayload), response.code(), null, endTime - startTime, cookieString)
                    }
                } else {
                    // Any non-2xx code becomes HttpStatusCode carrying that code, with the error
                    // code parsed from the error body when possible.
                    complete(Result.failure(LiveIntentRequestError.HttpStatusCode(response.code())), response.code(), parseErrorCode(response), endTime - startTime, cookieString)
                }
            }
        })
    }

    /**
     * An inactive request is marked FINISHED so begin() can no longer start it. An active request
     * keeps its status, and canceling the call leads to onFailure, which finishes it with
     * RequestCanceled. Calling this on a finished request does nothing.
     */
    fun cancel() {
        if (status == Status.FINISHED) {
            return
        }

        if (status == Status.INACTIVE) {
            status = Status.FINISHED
        }
        call?.cancel()
    }

    /**
     * Internal and open, so a subclass within the module can replace how the callback gets run
     * instead of dispatching the network call.
     */
    internal open fun enqueueCall(callback: Callback<LiveIntentApiResponse>) {
        call?.enqueue(callback)
    }

    /**
     * Builds a header such as "A1=x;A3=y;A1S=z;". A3 appears only when that cookie exists, and the
     * result is empty when there is no current cookie data.
     */
    internal open fun generateCookieString(): String {
        val cookiesBuilder = StringBuilder()

        YahooAxidManager.currentACookieData?.let { cookieData ->
            val a1HttpCookieValue = cookieData.a1CookieHttpCookie.value
            cookiesBuilder.append("A1=${a1HttpCookieValue.takeIf { it.isNotEmpty() }};")
            cookieData.a3CookieHttpCookie?.let { a3HttpCookie ->
                val a3HttpCookieValue = a3HttpCookie.value
                cookiesBuilder.append("A3=${a3HttpCookieValue.takeIf { it.isNotEmpty() }};")
            }
            // Only the part before the first ";" is kept, so a string like "A1S=z; Path=/"
            // contributes only "A1S=z".
            val a1sCookieParts = cookieData.getA1sCookieString().split(";")
            val a1sCookieString = a1sCookieParts[0]
            cookiesBuilder.append("${a1sCookieString.takeIf { it.isNotEmpty() }};")
        }

        return cookiesBuilder.toString()
    }

    internal open fun generatePayload(): JSONObject {
        val payload = JSONObject()

        val device = JSONObject()
        // On a null aaid, org.json's put removes the key, so "device" is sent as an empty object.
        device.put("aaid", config.aaid)

        payload.put("device", device)

        // regs starts as the consent record's map, and "lat" is added from the limited-ad-tracking
        // flag via toBinary().
        val regs = JSONObject(config.consentRecord.toMap())
        regs.put("lat", config.limitedAdTracking.toBinary())

        payload.put("regs", regs)

        val global = Global.instance
        val passThrough = JSONObject()
        passThrough.put("site", config.site)
        // Joins language and country, for example "en-US". An empty country gives "en-".
        passThrough.put("region", "${global.currentLocale.language}-${global.currentLocale.country}")
        passThrough.put("device", "mobileapp-android")
        passThrough.put("client", "axidsdk")
        passThrough.put("lu", if (global.globalExtent.userIsLoggedIn.value()) "1" else "0")
        passThrough.put("lang", global.currentLocale.language)
        // A missing bundle identifier or version is sent as an empty string, so the keys are
        // always present.
        passThrough.put("bundleid", global.appBundleIdentifier ?: "")
        passThrough.put("av", global.appBundleVersion ?: "")
        passThrough.put("sdkVersion", "1.24.0")
        passThrough.put("spaceId", global.appSpaceId)

        payload.put("passthrough", passThrough)

        return payload
    }

    companion object {
        /**
         * One service instance is created when the companion object loads and is shared by every
         * request.
         */
        val liveIntentAPI: LiveIntentApiService

        init {
            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BASIC
                // Cookie values identify the user and must not reach the log
                redactHeader("Cookie")
            }

            val httpClient = OkHttpClient.Builder().apply {
                addInterceptor(loggingInterceptor)
            }

            val gson = GsonBuilder().setLenient().create()
            val baseUrl = "https://api.example/"

            val retrofit = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build())
                .build()

            liveIntentAPI = retrofit.create(LiveIntentApiService::class.java)
        }
    }
}
