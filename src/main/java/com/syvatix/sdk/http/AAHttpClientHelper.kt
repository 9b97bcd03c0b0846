package com.syvatix.sdk.http

import com.google.gson.Gson
import com.syvatix.sdk.LTSDK
import com.syvatix.sdk.http.response.LTErrorResponse
import com.syvatix.sdk.init.LTCredentialManager
import com.syvatix.sdk.setting.WebApiSetting
import com.syvatix.sdk.utils.AppInfo
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

/**
 * Builds its client at first use of the object, through init() in BaseHttpClient.
 */
object AAHttpClientHelper : BaseHttpClient() {

    init {
        init()
    }

    private fun sendRequest(chain: Interceptor.Chain): Response {

        val original = chain.request()


        val credentialsResult = LTCredentialManager.getCredentials()
        val tuneAuth: String


        // Credentials are read on each request, so a retried call picks up anything stored since
        // the first attempt.
        tuneAuth = WebApiSetting.createAuthorization(credentialsResult.getsTuneClientID(), credentialsResult.getsTuneClientSecret())

        val request = original.newBuilder()
            .addHeader("User-Agent", AppInfo.getUserAgent(LTSDK.context!!))
            .addHeader("Authorization", tuneAuth)
            .addHeader("Brand-Id", LTCredentialManager.getCredentials().brandID)
            .addHeader("Content-Type", "application/json")
            .method(original.method, original.body)
            .build()

        return chain.proceed(request)
    }

    public override fun getBaseUrl(): String {
        return LTSDK.LT_AA_URL
    }

    override fun setInterceptorAction(chain: Interceptor.Chain): Response {

        var response: Response
        val original = chain.request()

        // The licence credential request goes out without the auth headers, as the credentials it
        // would carry come from this call.
        if (original.url.toString().contains("getCredentialsByLic")) {
            val request = original.newBuilder()
                .method(original.method, original.body)
                .build()
            response = chain.proceed(request)
        } else {
            response = sendRequest(chain)
            if (response.code == 401) {
                val gson = Gson()
                // The 401 body is peeked here, so this first response can still be read by the
                // caller; on a retry it is closed and replaced by the second response.
                val result = gson.fromJson(response.peekBody(Long.MAX_VALUE).string(), LTErrorResponse::class.java)
                // Retries only once, and only when parseNonce recognises a clock-difference error;
                // any other 401 is returned as it is.
                // An empty 401 body gives a null result, which is no clock-difference error.
                if (result != null && parseNonce(result)) {
                    response.close()
                    response = sendRequest(chain)
                }
            }
        }
        return response
    }

    override fun setCustomClient(client: OkHttpClient.Builder) {
    }


}
