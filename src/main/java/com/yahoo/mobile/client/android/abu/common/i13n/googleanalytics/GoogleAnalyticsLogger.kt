/*
 * Sends analytics events to Firebase Analytics through a single YAnalyticsLogger. init must run
 * first, because it builds that logger and stores the privacy manager. Every other method reads
 * yAnalyticsLogger, so calling them before init throws UninitializedPropertyAccessException. The
 * screen-view methods turn their arguments into a library event and pass it to that logger, and
 * hookWebViewLogger attaches the same logger to a WebView. Calling init again replaces both stored
 * objects.
 */
package com.yahoo.mobile.client.android.abu.common.i13n.googleanalytics

import android.webkit.WebView
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.yahoo.mobile.yanalytics.common.YAnalyticsLogger
import com.yahoo.mobile.yanalytics.common.event.YAContentScreenViewEvent
import com.yahoo.mobile.yanalytics.common.event.YAEvent
import com.yahoo.mobile.yanalytics.common.event.YAScreenViewEvent
import com.yahoo.mobile.yanalytics.common.param.YAPageType
import com.yahoo.mobile.yanalytics.common.webview.YAWebBridge
import com.yahoo.mobile.yanalytics.core.api.YAFirPrivacyManager

object GoogleAnalyticsLogger {
    lateinit var yAnalyticsLogger: YAnalyticsLogger
        private set
    lateinit var yaFirPrivacyManager: YAFirPrivacyManager
        private set

    fun init(firebaseAnalytics: FirebaseAnalytics, yaFirPrivacyManager: YAFirPrivacyManager) {
        yAnalyticsLogger = object : YAnalyticsLogger {
            override fun logEvent(event: YAEvent) {
                // The event name becomes the Firebase event name. The params are turned into
                // key-value pairs and spread into bundleOf, so each entry becomes one Bundle extra
                // under its own key.
                firebaseAnalytics.logEvent(event.eventName,
                    bundleOf(*event.params.toList().toTypedArray())
                )}
        }
        this.yaFirPrivacyManager = yaFirPrivacyManager
    }

    /**
     * Carries no page type, unlike logScreenView. Instead, the content type and UUID identify the
     * item shown, and customParams defaults to an empty map.
     */
    fun logContentScreenView(
        screenName: String,
        pageContentType: String,
        pageContentUUID: String,
        customParams: Map<String, String> = mapOf()
    ) {
        val screenViewEvent = YAContentScreenViewEvent(
            pageScreenViewName = screenName,
            pageContentType = pageContentType,
            pageContentUUID = pageContentUUID,
            customParams = customParams,
        )
        yAnalyticsLogger.logEvent(screenViewEvent)
    }

    fun logScreenView(
        screenName: String,
        pageType: GA4Params.PageType,
        customParams: Map<String, String> = mapOf()
    ) {
        // For example, PageType.HOME becomes YAPageType.HOME. Each enum name maps to the library
        // entry of the same name.
        val yaPageType: YAPageType = when (pageType) {
            GA4Params.PageType.MINIHOME -> YAPageType.MINIHOME
            GA4Params.PageType.HOME -> YAPageType.HOME
            GA4Params.PageType.UTILITY -> YAPageType.UTILITY
        }
        val screenViewEvent = YAScreenViewEvent(
            pageScreenViewName = screenName,
            pageType = yaPageType,
            customParams = customParams,
        )
        yAnalyticsLogger.logEvent(screenViewEvent)
    }

    fun hookWebViewLogger(webView: WebView) {
        // Reads yAnalyticsLogger, so init must already have run. The WebView then shares the same
        // Firebase-forwarding logger as the native screen views.
        YAWebBridge.addInterface(yAnalyticsLogger, webView)
    }
}
