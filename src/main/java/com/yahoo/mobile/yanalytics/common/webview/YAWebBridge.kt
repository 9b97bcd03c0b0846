package com.yahoo.mobile.yanalytics.common.webview

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.yahoo.mobile.yanalytics.common.YAnalyticsLogger
import com.yahoo.mobile.yanalytics.common.event.YAContentScreenViewEvent
import com.yahoo.mobile.yanalytics.common.event.YAScreenViewEvent
import com.yahoo.mobile.yanalytics.common.event.YAWebEvent
import com.yahoo.mobile.yanalytics.common.param.YAPageType
import kotlinx.serialization.json.Json

/**
 * A bridge class that exposes `YAWebBridge` as the native bridge interface to JavaScript,
 * specifically designed to handle Analytics.js (YA.js) events.
 *
 * [addInterface] injects the `YAWebBridge` object into a webview.
 * YA.js can then call `YAWebBridge.postMessage(...)`
 * to send analytics data back to the native side.
 */

internal class YAWebBridge(
    private val analyticsLogger: YAnalyticsLogger
) {

    /**
     * Handles generic web events, named by the `event_name` parameter.
     * This method is also used as fall back for unknown commands.
     */
    private fun logWebEvent(payload: WebEventPayload) {
        // The parameters map, including event_name and the bridge flag, is passed through
        // unchanged as event params.
        val eventName = payload.parameters[KEY_EVENT_NAME]
        if (eventName.isNullOrBlank()) {
            logError("Missing or empty event_name for WebEvent")
            return
        }
        val event = YAWebEvent(
            eventName = eventName,
            customParams = payload.parameters
        )
        analyticsLogger.logEvent(event)
    }

    /**
     * Called from JavaScript (YA.js) to send web analytics payload.
     *
     * This function is annotated with [JavascriptInterface].
     *
     * The function expects a JSON payload with a `command`
     * and a map of `parameters`.
     */
    @JavascriptInterface
    @Suppress("unused", "kotlin:S1190") //It is used in YA.js
    fun postMessage(payload: String?) {
        if (payload.isNullOrEmpty()) {
            logError("Empty or null payload received from AnalyticsJS.")
            return
        }
        // Step1: Parse the payload

        val payloadObject = try {
            // Lenient JSON with ignoreUnknownKeys accepts extra fields from YA.js, so only
            // malformed input or a missing required field lands in the catch and drops the
            // message.
            JSON.decodeFromString(WebEventPayload.serializer(), payload)
        } catch (e: Throwable) {
            logError("Failed to parse web event payload from AnalyticsJS. Error: ${e.message}\nPayload: $payload")
            return
        }

        // Step2: Mutate the payload, adding a flag and ensuring parameters is present
        val mutatedParams = payloadObject.parameters.toMutableMap()
        // The flag is added before routing, so every logged event, including fallbacks, carries
        // yWebBridge=true and can be told apart from native events.
        mutatedParams[WEB_BRIDGE_FLAG_KEY] = WEB_BRIDGE_FLAG_VALUE
        payloadObject.parameters = mutatedParams

        // Step3: Route the payload based of commands
        when (payloadObject.parsedCommand()) {
            Command.SCREEN_VIEW -> {
                val params = payloadObject.parameters
                // A missing yPageType drops the screen view entirely instead of defaulting,
                // because the page type cannot be guessed.
                val pageType = params["yPageType"] ?: run {
                    logError("Missing required param: yPageType for ScreenView")
                    return
                }
                // Matching uses each enum's toString(), so the string sent by YA.js must equal
                // that exact text; any other page type is rejected.
                val resolvedPageType = when (pageType) {
                    YAPageType.HOME.toString() -> YAPageType.HOME
                    YAPageType.MINIHOME.toString() -> YAPageType.MINIHOME
                    YAPageType.UTILITY.toString() -> YAPageType.UTILITY
                    else -> {
                        logError("Unsupported page type: $pageType")
                        return
                    }
                }

                val event = YAScreenViewEvent(
                    pageScreenViewName = params[SCREENVIEW_SCREEN_NAME_KEY] ?: DEFAULT_WEBVIEW_SCREEN_NAME,
                    pageType = resolvedPageType,
                    customParams = params

                )
                analyticsLogger.logEvent(event)
            }
            Command.CONTENT_SCREEN_VIEW -> {
                val params = payloadObject.parameters
                // Both content keys are checked up front so the non-null assertions below cannot
                // throw; a key that is present still counts even if its value is empty.
                val missingKeys = REQUIRED_KEYS_FOR_CONTENT_SCREENVIEW.filter { !params.containsKey(it) }
                if (missingKeys.isNotEmpty()) {
                    logError("Missing required params for ContentScreenView: $missingKeys")
                    return
                }

                // All keys are present, safe to construct the event
                val event = YAContentScreenViewEvent(
                    pageScreenViewName = params[SCREENVIEW_SCREEN_NAME_KEY] ?: DEFAULT_WEBVIEW_SCREEN_NAME,
                    pageContentType = params["yPageContentType"]!!,
                    pageContentUUID = params["yPageContentUUID"]!!,
                    customParams = params
                )
                analyticsLogger.logEvent(event)
            }

            // CLICK and EVENT share the generic path, where event_name decides the logged name.
            Command.CLICK, Command.EVENT -> {
                logWebEvent(payloadObject)
            }
            else -> {
                // Unknown commands are still logged as generic web events, so they are dropped
                // only when event_name is missing or blank.
                logError("Unknown web event command received from AnalyticJS: ${payloadObject.command}. Falling back to generic WebEvent.")
                logWebEvent(payloadObject)
            }
        }
    }

    /**
     * This is currently a no-op, so every rejected payload is dropped without any trace.
     */
    internal fun logError(errorMessage: String) {
    }

    companion object {
        const val TAG = "YAWebBridge"

        // The name of the JavaScript interface injected into the WebView.
        // This MUST match the interface name expected by AnalyticsJS (com.yahoo.mobile.yanalytics.common.webview.YAWebBridge.postMessage)
        const val INTERFACE_NAME = "YAWebBridge"

        // Expected keys in the JSON payload sent from AnalyticsJS
        const val DEFAULT_WEBVIEW_SCREEN_NAME = "webview"
        const val KEY_EVENT_NAME = "event_name"
        const val SCREENVIEW_SCREEN_NAME_KEY = "yPageScreenName"
        const val WEB_BRIDGE_FLAG_KEY = "yWebBridge"
        const val WEB_BRIDGE_FLAG_VALUE = "true"

        internal val JSON = Json {
            ignoreUnknownKeys = true
            isLenient = true
        }

        internal val REQUIRED_KEYS_FOR_CONTENT_SCREENVIEW =
            setOf("yPageContentType", "yPageContentUUID")

        fun addInterface(logger: YAnalyticsLogger, webview: WebView) {
            val yaWebBridge = YAWebBridge(logger)
            // INTERFACE_NAME becomes the global JavaScript object name, so it must stay equal to
            // the name YA.js calls.
            webview.addJavascriptInterface(yaWebBridge, INTERFACE_NAME)
        }
    }
}
