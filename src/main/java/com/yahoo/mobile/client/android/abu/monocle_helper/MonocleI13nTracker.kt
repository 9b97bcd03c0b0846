/*
 * Forwards tracking calls from MonocleEnvironment to OathAnalytics and keeps no state of its own.
 * For events and screen views, it builds an EventParamMap from defaults plus the space id,
 * interaction flag, custom params, linked views, a USER_ANALYTICS reason code and the SDK name. It
 * then logs the result and leaves a crash breadcrumb naming the event and its params. Web view
 * tracking is handed to OathAnalytics, and the completion status is passed back on the UI thread.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper

import android.webkit.WebView

import com.quatador.mobile.analytics.Config
import com.quatador.mobile.analytics.EventParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import com.yahoo.mobile.client.share.util.UiThreadUtils

class MonocleI13nTracker : MonocleEnvironment.IMNCTrackingDelegate {
    override fun logEvent(
        name: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        params: Map<String, Any?>?,
        linkViews: List<Map<String, String>>?,
        sdkName: String?,
    ) {
        // The same map is built in logScreenView; only the event type, the trigger and the
        // breadcrumb label differ between the two methods.
        val paramMap = EventParamMap.withDefaults()
            .eventSpaceId(spaceId)
            .userInteraction(fromUserInteraction)
            .customParams(params)
            .linkedViews(linkViews)
            .reasonCode(Config.ReasonCode.USER_ANALYTICS)
            .sdkName(sdkName)
        // Plain events are logged as STANDARD with an UNCATEGORIZED trigger.
        OathAnalytics.logEvent(name, Config.EventType.STANDARD, Config.EventTrigger.UNCATEGORIZED, paramMap)
        // For example, name "search" with params {q=cat} gives "eventName=search; params={q=cat}",
        // and null params give "eventName=search; params=".
        val func = String.format("eventName=%1\$s; params=%2\$s", name, params?.toString() ?: "")
        YCrashManager.leaveBreadcrumb(func)
    }

    override fun logScreenView(
        name: String,
        spaceId: Long,
        fromUserInteraction: Boolean,
        parameters: Map<String, Any?>?,
        linkViews: List<Map<String, String>>?,
        sdkName: String?,
    ) {
        val paramMap = EventParamMap.withDefaults()
            .eventSpaceId(spaceId)
            .userInteraction(fromUserInteraction)
            .customParams(parameters)
            .linkedViews(linkViews)
            .reasonCode(Config.ReasonCode.USER_ANALYTICS)
            .sdkName(sdkName)
        // Screen views use SCREEN_VIEW as both the event type and the trigger.
        OathAnalytics.logEvent(name, Config.EventType.SCREEN_VIEW, Config.EventTrigger.SCREEN_VIEW, paramMap)
        val func = String.format("screenName=%1\$s; params=%2\$s", name, parameters?.toString() ?: "")
        YCrashManager.leaveBreadcrumb(func)
    }

    override fun logTelemetryEvent(eventName: String, params: Map<String, String>) {}

    override fun logDurationEvent(eventName: String, duration: Long, params: Map<String, String>) {}

    override fun trackWebView(webView: WebView, callback: MonocleEnvironment.IMNCCompletionCallback) {
        try {
            // Deliver the tracking result on the UI thread; -1 signals a failure
            OathAnalytics.trackWebView(webView, object : OathAnalytics.CompletionCallback {
                override fun onCompleted(status: Int) {
                    // The status is posted to the UI thread whatever thread OathAnalytics
                    // completes on.
                    UiThreadUtils.runOnUiThread { callback.onCompleted(status) }
                }
            })
        } catch (e: Exception) {
            // If trackWebView throws, the callback still fires once, so the caller is not left
            // waiting for a result.
            UiThreadUtils.runOnUiThread { callback.onCompleted(-1) }
        }
    }
}
