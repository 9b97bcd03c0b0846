package com.yahoo.mobile.client.android.abuwebbrowser

/**
 * Rewrites a URL before the browser loads it; a URL it does not handle is returned unchanged.
 */
interface UrlTransformer {
    fun transform(url: String): String
}
