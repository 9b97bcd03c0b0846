package com.yahoo.mobile.client.android.abu.common.planeswalker

import android.net.Uri
import kotlin.jvm.JvmStatic

/**
 * Extracts the shared target from Facebook and Line share links; any other link yields null.
 */
object PWSocialSharingUtils {

    private const val HOST_FACEBOOK = "www.facebook.com"
    private const val HOST_LINE_1 = "line.naver.jp"
    private const val HOST_LINE_2 = "line.me"

    private fun getFacebookShareURL(path: String?, uri: Uri): String? {
        if ("/dialog/share".equals(path, ignoreCase = true)) {
            // getQueryParameter already decodes the value; a missing parameter gives null.
            return uri.getQueryParameter("href")
        } else if ("/share.php".equals(path, ignoreCase = true)) {
            return uri.getQueryParameter("u")
        } else if ("/sharer/sharer.php".equals(path, ignoreCase = true)) {
            return uri.getQueryParameter("u")
        }
        return null
    }

    private fun getLineShareURL(path: String?, uri: Uri): String? {
        if (path?.startsWith("/R/msg/text") == true) {
            return Uri.decode(uri.query)
        }

        return null
    }

    private fun hasValidScheme(scheme: String?): Boolean {
        return "http".equals(scheme, ignoreCase = true) ||
                "https".equals(scheme, ignoreCase = true)
    }

    /**
     * If the uri is a Facebook or Line share link, get the target url to be shared.
     * Eg. For Facebook, https://www.facebook.com/sharer/sharer.php?u=http://www.example.com/
     * returns http://www.example.com/
     * @param uri The deeplink uri.
     * @return The url that should be shared, or null if the uri is not a supported share link
     */
    @JvmStatic
    fun getShareLink(uri: Uri): String? {
        val scheme: String? = uri.scheme
        val host: String? = uri.host
        val path: String? = uri.path

        // Only http and https links are considered; app-scheme deeplinks return null before the
        // host is checked.
        if (!hasValidScheme(scheme)) return null

        return when (host) {
            HOST_FACEBOOK -> getFacebookShareURL(path, uri)
            HOST_LINE_1, HOST_LINE_2 -> getLineShareURL(path, uri)
            else -> null
        }
    }
}
