package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.quatador.mobile.ads.sponsoredmoments.Global
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.MiscUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import org.json.JSONException
import org.json.JSONObject

class GamDynamicCreativeHandler(val listener: GamDynamicCreativeListener) {

    val webViewHasReloaded = AtomicBoolean(false)
    val pendingRequest = ConcurrentHashMap<String, CompletableDeferred<JSONObject>>()

    companion object {
        // default time to wait for the app's response, in milliseconds
        val DEFAULT_APP_RESPONSE_TIMEOUT_IN_MINUTE: Long = TimeUnit.MINUTES.toMillis(3)

        val TAG: String = GamDynamicCreativeHandler::class.java.simpleName
    }

    /**
     * This function is used to add JavaScript interface to WebView. Reload the WebView only once
     * if it hasn't been reloaded before.
     *
     * @param view The Google Ad Manager ad view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    fun addDynamicCreativeInterface(view: View) {
        if (webViewHasReloaded.compareAndSet(false, true)) {
            MiscUtils.findWebViewInViewGroup(view as ViewGroup)?.let { webView ->
                webView.settings.apply {
                    javaScriptEnabled = true
                    domStorageEnabled = true
                }
                webView.addJavascriptInterface(
                    GamPostMessageHandler(webView),
                    "smsdkHandler",
                )
                webView.reload()
            }
        }
    }

    fun removeCreativePendingResponse() {
        pendingRequest.forEach { (_, deferred) ->
            // cancel if CompletableDeferred<JSONObject> op is not done
            if (!deferred.isCompleted) {
                deferred.cancel()
            }
        }
        webViewHasReloaded.set(false)
        pendingRequest.clear()
    }

    /**
     * Inner class to handle messages posted from JavaScript in the WebView.
     *
     * This class is used to handle "postMessage" events from the WebView.
     * It specifically listens for Dynamic Creative requests. Upon receiving
     * such a request, it passes it to the listener and executes JavaScript code in the WebView
     * to post the response data back.
     *
     * @constructor Initializes the JS interface with a reference to the WebView.
     * @property webView The WebView instance that hosts the JavaScript.
     */
    private inner class GamPostMessageHandler(private val webView: WebView) {

        /**
         * This function is called by JavaScript in the WebView when a message is posted.
         * It parses the received message, and handles it if its creative origin is allowed.
         * It then sends the request to the listener and awaits a response,
         * which it then converts to JSON and posts back to the JavaScript context in the WebView.
         *
         * @param eventMessage The message posted from JavaScript in the WebView.
         *                     It should be in JSON format with a "message" field containing
         *                     the expected data.
         */
        @JavascriptInterface
        fun postMessage(eventMessage: String) {
            try {
                if (TextUtils.isEmpty(eventMessage)) {
                    throw java.lang.IllegalArgumentException("Request message from Creative is null or empty")
                }
                val eventJson = JSONObject(eventMessage)
                // check error
                if (!eventJson.has("message") ||
                    eventJson.isNull("message")
                ) {
                    throw JSONException("Missing message content for request message from Creative")
                }

                // Extract the 'message' field from the eventJson
                val requestMessageJson = eventJson.getJSONObject("message")

                val creativeOrigin = requestMessageJson.getString("creativeOrigin")
                // check if creative Origin is valid
                if (SMAdManager.getInstance().getCreativeOriginAllowList()
                    ?.contains(creativeOrigin) != true
                ) {
                    return
                }

                val deferredResponseData = CompletableDeferred<JSONObject>()
                // Add the outgoing request to pendingRequest
                if (pendingRequest.putIfAbsent(
                        requestMessageJson.toString(),
                        deferredResponseData,
                    ) != null
                ) {
                    // request already processed.
                    return
                }

                // IO CoroutineScope to handle async creative request IO
                CoroutineScope(Global.shared.ioDispatcher).launch {
                    try {
                        listener.onReceiveCreativeRequest(
                            requestMessageJson,
                            deferredResponseData,
                        )
                        val timeoutMillis = listener.getResponseTimeoutInMillis()
                            ?: DEFAULT_APP_RESPONSE_TIMEOUT_IN_MINUTE

                        // Use withTimeout to await response
                        val responseMessage = withTimeout(timeoutMillis) {
                            deferredResponseData.await() // wait until receive response message
                        }

                        // Switch to Main thread to post the response to the creative
                        withContext(Global.shared.mainImmediateDispatcher) {
                            val message = JSONObject(mapOf("data" to responseMessage))
                            val postMessage = mapOf("benji" to message)
                            val benjiResponse = JSONObject(postMessage).toString()

                            val myJavaScriptCommand = """
                                        (function() {
                                            try {
                                                window.postMessage(JSON.parse(${JSONObject.quote(benjiResponse)}));
                                                return 'success'; 
                                            } catch (e) {
                                                return 'Error in parsing response message: ' + JSON.stringify(e);                                      
                                            }  
                                        })();
                                        """.trimIndent()
                            webView.evaluateJavascript(
                                myJavaScriptCommand,
                                CreativeResponseCallback(
                                    this@GamDynamicCreativeHandler,
                                ),
                            )
                        }
                    } catch (execptionEvent: Exception) {
                        // listener to handle execution error or asynchronous timeout exception
                        listener.onResponseToCreativeFailure(
                            execptionEvent.localizedMessage,
                        )
                    } finally {
                        // remove completed the outgoing request from pendingRequest
                        pendingRequest.remove(requestMessageJson.toString())
                    }
                }
            } catch (ex: Exception) {
                listener.onResponseToCreativeFailure(ex.localizedMessage)
            }
        }
    }
}
