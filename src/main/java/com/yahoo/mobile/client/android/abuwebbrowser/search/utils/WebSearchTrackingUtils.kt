package com.yahoo.mobile.client.android.abuwebbrowser.search.utils

import java.net.URI
import java.net.URL

class WebSearchTrackingUtils {

    enum class Source {
        ASSIST, KEYBOARD, SMART_KEYBOARD, HISTORY, HOT_KEYWORD
    }

    companion object {
        /**
         * Returns the tracking code for the given search source.
         */
        fun getFrCode(source: Source): String {
            return when (source) {
                Source.ASSIST -> "superapp-android-sa"
                Source.KEYBOARD -> "superapp-android-sb"
                Source.SMART_KEYBOARD -> "superapp-android-sbtab"
                Source.HISTORY -> "superapp-android-htsa"
                Source.HOT_KEYWORD -> "superapp-android-ht"
            }
        }

        /**
         * Append the tsrc tracking code to a search url
         * @param urlString url to append the tsrc code to
         * @param source search source information
         */
        fun getUrlWithTsrcCode(urlString: String, source: Source): String {
            // Throws if the string is not a valid URL or the rebuilt URI is invalid.
            val url = URL(urlString)
            val uri = URI(url.protocol, url.userInfo, url.host, url.port, url.path, url.query, url.ref)

            // A URI path normally starts with "/", so the path check only matches a bare "search"
            // path.
            if (uri.authority == "hk.search.portal.example" || uri.authority == "tw.search.portal.example" || uri.path == "search") {
                val discoCode = ".tsrc=" + getFrCode(source)
                // With no query the code starts a new query with "?", and any fragment stays
                // after it.
                val fragmentStart = urlString.indexOf('#').let { if (it < 0) urlString.length else it }
                val base = urlString.substring(0, fragmentStart)
                val fragment = urlString.substring(fragmentStart)
                return if (uri.query == null) { // Empty query
                    base + "?" + discoCode + fragment
                } else {
                    base + "&" + discoCode + fragment
                }
            }
            return urlString
        }
    }
}
