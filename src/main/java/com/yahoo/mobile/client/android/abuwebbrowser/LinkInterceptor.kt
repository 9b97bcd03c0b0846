package com.yahoo.mobile.client.android.abuwebbrowser

import android.content.Context
import android.os.Bundle

/**
 * The host app's navigator, set through [AbuWebBrowserConfiguration.init]: the browser hands it
 * the links it opens and asks it to go back to the app's root page or to close the app.
 */
interface LinkInterceptor {
    /**
     * Brings the host app's root page back, e.g. when a browser opened from a notification is
     * closed.
     */
    fun backToRootPage(context: Context)

    fun closeApp(context: Context)

    /**
     * What the host app launches for [uri]; null or [UnsupportedData] when the app has nothing
     * for it.
     */
    fun getLaunchData(context: Context, uri: String, extras: Bundle? = null): LaunchData?
}
