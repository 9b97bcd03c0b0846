/*
 * Percent-encodes strings as UTF-8 form data and filters link URLs by their host; both methods log
 * any failure and return a fallback instead of throwing.
 */
package com.yahoo.canvass.stream.utils

import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder

object UrlStringUtils {

    @JvmStatic
    fun encode(str: String): String {
        return try {
            // Blank input is returned unchanged.
            if (str.isNotBlank())
               URLEncoder.encode(str, "UTF-8")
            else
                str
        } catch (e : UnsupportedEncodingException) {
            LoggingUtilsImpl.logHandledException(e)
            str
        }

    }

    @JvmStatic
    fun shouldIncludeUrl(url: String) : Boolean {
        return try {
            val host = URL(url).host
            val position = host.lastIndexOf('.')
            // A "www" host needs at least two dots and must not end in ".co"
            if (host.contains("www") && !(host.length - host.replace(".", "").length >= 2 && !host.substring(host.lastIndexOf('.')).equals(".co", true)))
                return false
            if (position != -1 && !host.substring(position).equals(".co", true))
                true
            else
                false
        } catch (e: Throwable) {
            LoggingUtilsImpl.logHandledException(e)
            false
        }
    }
}
