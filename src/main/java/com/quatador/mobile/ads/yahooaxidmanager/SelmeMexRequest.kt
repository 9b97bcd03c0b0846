/*
 * Sends one HTTP POST that fetches identity envelopes and turns the outcome into either a
 * SelmeMexIdSet or a SelmeMexRequestError. A request moves from INACTIVE to ACTIVE in begin, then
 * to FINISHED in finish, which hands the result to the stored completion at most once. begin
 * builds a JSON payload from Config and a Cookie header from the current ACookieData plus the Y
 * and T cookies. It then enqueues the call on a Retrofit service that all instances share. The
 * callback sorts failures by cancellation or exception type, and sorts successful responses by
 * body, envelopes, status-code list and the noConsent flag.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.quatador.mobile.ads.yahooaxidmanager.api.SelmeMexApiService
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexApiResponse
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexEnvelopes
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.status.SelmeMexRequestError
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.privacy.ConsentRecord
import com.evnolin.mobile.acookieprovider.ACookieData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.net.HttpCookie

/**
 * Each instance serves a single request, because status never goes back to INACTIVE.
 */
open class SelmeMexRequest(val config: Config) {

    /**
     * envelopes and emailAddress each add their payload key only when non-null; cookies is
     * searched only for entries named Y and T.
     */
    data class Config(
        val emailAddress: String?,
        val envelopes: SelmeMexEnvelopes?,
        val site: String,
        val consentRecord: ConsentRecord,
        val consentRecordHash: String?,
        val lat: Boolean,
        val tcf: String?,
        val cookies: List<HttpCookie>
    )

    /**
     * cancel before begin jumps straight from INACTIVE to FINISHED, so a later begin throws.
     */
    enum class Status {
        INACTIVE,
        ACTIVE,
        FINISHED
    }

    var status: Status = Status.INACTIVE
    /**
     * Set in begin before enqueueCall runs, so the default enqueueCall and cancel can both reach
     * it.
     */
    var call: Call<SelmeMexApiResponse>? = null
    /**
     * Receives the request, the result, the HTTP status (null when no response arrived), the
     * duration in milliseconds since begin, and the Cookie header that was sent.
     */
    var completion: ((SelmeMexRequest, Result<SelmeMexIdSet>, Int?, Long, String) -> Unit)? = null

    companion object {
        /**
         * Built once when the companion initializes and shared by every request.
         */
        val selmeMexAPI: SelmeMexApiService

        init {
            val interceptor = HttpLoggingInterceptor()
            // BASIC level logs only the request line and response status, never headers or bodies,
            // so the hashed email ids and envelopes stay out of the logs.
            interceptor.level = HttpLoggingInterceptor.Level.BASIC
            // Keep the auth cookies out of the logs
            interceptor.redactHeader("Cookie")
            val httpClient = OkHttpClient.Builder()
            httpClient.addInterceptor(interceptor)

            // Lenient parsing accepts loosely formed JSON; parse errors that still occur reach
            // onFailure, where a JsonSyntaxException maps to InvalidJSON.
            val gson = GsonBuilder()
                .setLenient()
                .create()

            val retrofit = Retrofit.Builder()
                .baseUrl("https://pbs.example/")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build()).build()

            selmeMexAPI = retrofit.create(SelmeMexApiService::class.java)
        }
    }

    fun begin(completion: (SelmeMexRequest, Result<SelmeMexIdSet>, Int?, Long, String) -> Unit) {
        // Makes begin single-use: a second call, or a call after cancel, throws AssertionError.
        if (status != Status.INACTIVE) {
            throw AssertionError("Request is not inactive")
        }

        this.completion = completion
        status = Status.ACTIVE

        // The cookie string is kept so the same header can be reported back through the
        // completion.
        val payload = generatePayload()
        val cookieString = generateCookieString()
        // startTime gives the request duration and is also passed to the SelmeMexIdSet factories.
        val startTime = Global.instance.now()

        val call = selmeMexAPI.getSelmeMexEnvelopes(
            cookie = cookieString,
            origin = "https://www.example",
            payLoad = payload.toString().toRequestBody("application/json".toMediaTypeOrNull())
        )
        this.call = call

        enqueueCall(object : Callback<SelmeMexApiResponse> {

            override fun onFailure(call: Call<SelmeMexApiResponse>, t: Throwable) {
                val requestDurationInMs = Global.instance.now() - startTime
                // Cancellation is checked first because a canceled OkHttp call fails with an
                // IOException, which would otherwise be reported as NoNetworkConnection.
                if (call.isCanceled)
                    finish(Result.failure(SelmeMexRequestError.RequestCanceled), null, requestDurationInMs, cookieString)
                else if (t is IOException)
                    finish(Result.failure(SelmeMexRequestError.NoNetworkConnection), null, requestDurationInMs, cookieString)
                else if (t is JsonSyntaxException)
                    finish(Result.failure(SelmeMexRequestError.InvalidJSON), null, requestDurationInMs, cookieString)
                else
                    finish(Result.failure(SelmeMexRequestError.UnknownError(t)), null, requestDurationInMs, cookieString)
            }

            override fun onResponse(call: Call<SelmeMexApiResponse>, response: Response<SelmeMexApiResponse>) {

                val requestDurationInMs = Global.instance.now() - startTime

                val signalResponse = response.body()

                // isSuccessful means a 2xx code; any other code ends as HttpStatusCodeError with
                // that code attached.
                if (response.isSuccessful) {

                    val selmeMexResponse = signalResponse
                    if (selmeMexResponse != null) {

                        val envelopes = selmeMexResponse.envelopes
                        if (envelopes != null) {
                            // The list is read from remote config on every response and is checked
                            // before noConsent. For example, if it holds 202 and the server
                            // answers 202 with envelopes and noConsent true, the result is the
                            // envelope-unavailable set, not the consent-failed set.
                            val statusCodes = Global.instance.selmeMexExtent.envelopesUnavailableStatusCodes.value() as List<Int>
                            val statusCode = response.code()

                            if (statusCodes.contains(statusCode)) {
                                // Status code marks the envelopes as unavailable
                                finish(Result.success(SelmeMexIdSet.getIdSetForEnvelopeUnavailable(startTime, config.consentRecordHash, config.lat, config.tcf)), response.code(), requestDurationInMs, cookieString)
                                return
                            }

                            // noConsent is nullable; only an explicit true counts, while null or
                            // false falls through to the envelopes.
                            val noConsent = selmeMexResponse.noConsent
                            if (noConsent == true) {
                                // Consent check failed on the server
                                finish(Result.success(SelmeMexIdSet.getIdSetForConsentCheckFailed(startTime, config.consentRecordHash, config.lat, config.tcf)), response.code(), requestDurationInMs, cookieString)
                                return
                            }

                            finish(Result.success(SelmeMexIdSet.getIdSetFromEnvelopes(envelopes, startTime, config.consentRecordHash, config.lat, config.tcf)), response.code(), requestDurationInMs, cookieString)
                        } else {
                            // Response has no envelopes
                            finish(Result.failure(SelmeMexRequestError.UnexpectedSchema), response.code(), requestDurationInMs, cookieString)
                        }
                    } else {
                        // Response has no body
                        finish(Result.failure(SelmeMexRequestError.EmptyResponsePayload), response.code(), requestDurationInMs, cookieString)
                    }
                } else {
                    // Non-successful HTTP status code
                    finish(Result.failure(SelmeMexRequestError.HttpStatusCodeError), response.code(), requestDurationInMs, cookieString)
                }
            }
        })
    }

    /**
     * Before begin, this only marks the request finished and no completion runs. While active,
     * canceling the call leads to onFailure and a RequestCanceled result. After finishing, it does
     * nothing.
     */
    fun cancel() {
        if (status == Status.INACTIVE) {
            status = Status.FINISHED
        } else if (status == Status.ACTIVE) {
            call?.cancel()
        }
    }

    /**
     * Open so a subclass can route the callback elsewhere; the default does nothing when call is
     * null.
     */
    internal open fun enqueueCall(callback: Callback<SelmeMexApiResponse>) {
        call?.enqueue(callback)
    }

    private fun finish(result: Result<SelmeMexIdSet>, statusCode: Int?, requestDurationInMs: Long, cookieString: String) {
        // Guards against a second finish, since status leaves ACTIVE on the first one.
        if (status != Status.ACTIVE) {
            throw AssertionError("Request is not active")
        }
        status = Status.FINISHED

        val completion = this.completion
        if (completion != null) {
            // The field is cleared before the callback runs, so the completion cannot fire again
            // and the request drops its reference to it.
            this.completion = null
            completion(this, result, statusCode, requestDurationInMs, cookieString)
        }
    }

    // region Helpers
    internal open fun generateCookieString(): String {
        val cookieStringBuilder = StringBuilder()

        val aCookieData: ACookieData? = YahooAxidManager.currentACookieData
        // The A-cookie entries are added only when the manager has current data; otherwise the
        // header holds at most Y and T.
        aCookieData?.let {
            val a1CookieString = aCookieData.a1CookieHttpCookie.value.nullIfEmpty()
            cookieStringBuilder.append("A1=${a1CookieString};")

            val a3Cookie = aCookieData.a3CookieHttpCookie
            a3Cookie?.let { // Set A3 cookie if available
                val a3CookieHttpCookieString = it.value.nullIfEmpty()
                cookieStringBuilder.append("A3=${a3CookieHttpCookieString};")
            }

            // Keeps only the part before the first semicolon, so "A1S=abc; Path=/" becomes
            // "A1S=abc".
            val aCookie = aCookieData.getA1sCookieString().split(";")[0].nullIfEmpty()
            cookieStringBuilder.append("${aCookie};")
        }

        val cookies = config.cookies
        var cookieStr: String?

        val cookieY = cookies.firstOrNull { it.name == "Y" }
        cookieY?.let {
            cookieStr = "${cookieY.name}=${cookieY.value};"
            cookieStringBuilder.append(cookieStr)
        }

        val cookieT = cookies.firstOrNull { it.name == "T" }
        cookieT?.let {
            cookieStr = "${cookieT.name}=${cookieT.value};"
            cookieStringBuilder.append(cookieStr)
        }

        return cookieStringBuilder.toString()
    }

    internal open fun generatePayload(): JSONObject {
        val payload = JSONObject()

        config.envelopes?.let { envelopes ->
            val gson = Gson()
            // The envelopes are serialized with Gson and then re-parsed, so they nest as a JSON
            // object rather than as a quoted string.
            val envelopeJson = gson.toJson(envelopes)
            val envelopesObject = JSONObject(envelopeJson)

            payload.put("envelopes", envelopesObject)
        }

        config.emailAddress?.let { email ->
            val hashedIds = YahooAxidUtils.getHashEmailIds(email)
            payload.put("heids", JSONArray(hashedIds))
        }

        val regs = JSONObject(config.consentRecord.toMap())
        // lat is sent as the number 1 or 0, while lu below is sent as the string "1" or "0".
        regs.put("lat", if (config.lat) 1 else 0)
        payload.put("regs", regs)

        val global = Global.instance

        val passthrough = JSONObject()
        passthrough.put("site", config.site)
        // Built from the locale's language and country, for example "en-US".
        passthrough.put("region", "${global.currentLocale.language}-${global.currentLocale.country}")
        passthrough.put("device", "mobileapp-android")
        passthrough.put("client", "axidsdk")
        passthrough.put("lu", if (global.globalExtent.userIsLoggedIn.value() as Boolean) "1" else "0")
        passthrough.put("lang", global.currentLocale.language)
        // A missing bundle id or version is sent as an empty string rather than left out.
        passthrough.put("bundleid", global.appBundleIdentifier ?: "")
        passthrough.put("av", global.appBundleVersion ?: "")
        passthrough.put("sdkVersion", "1.24.0")
        passthrough.put("spaceId", global.appSpaceId)

        payload.put("passthrough", passthrough)

        return payload
    }
    // endregion
}
