package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

interface GamDynamicCreativeListener {
    fun onReceiveCreativeRequest(requestData: JSONObject, deferredResponseData: CompletableDeferred<JSONObject>)
    fun onResponseToCreativeSuccess()
    fun onResponseToCreativeFailure(message: String?)
    // timeoutInMillis value for pending creative request from webview,
    // if not defined the default app response timeout is used.
    fun getResponseTimeoutInMillis(): Long? = null
}
