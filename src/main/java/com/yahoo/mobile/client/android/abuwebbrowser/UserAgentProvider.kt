package com.yahoo.mobile.client.android.abuwebbrowser

/**
 * Gives the user agent the browser's WebViews send, built from the WebView's own one.
 */
interface UserAgentProvider {
    fun provideUserAgent(originalUserAgent: String): String
}
