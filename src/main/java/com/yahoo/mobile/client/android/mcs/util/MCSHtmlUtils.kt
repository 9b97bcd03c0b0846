/*
 * Fetches a page on the IO dispatcher and reads its Open Graph meta tags into an MCSWebPageMeta.
 * Cookies that the WebView CookieManager holds for the URL are parsed into a map and sent with the
 * Jsoup request, along with the configured user agent. Any exception along the way, whether from
 * network, parsing or URI, yields null instead of partial data.
 */
package com.yahoo.mobile.client.android.mcs.util

import android.webkit.CookieManager
import com.yahoo.mobile.client.android.mcs.MCSCore
import com.yahoo.mobile.client.android.mcs.model.MCSWebPageMeta
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup

object MCSHtmlUtils {

    /**
     * URI throws on malformed input; inside parseOgTag's runCatching that makes the whole result
     * null.
     */
    private fun getHost(url: String?): String? {
        return url?.let { URI(it).host }
    }

    /**
     * @param originUrl String
     * @return MCSWebPageMeta?
     */
    suspend fun parseOgTag(originUrl: String): MCSWebPageMeta? = withContext(Dispatchers.IO) {
        kotlin.runCatching {
            val cookieMap: MutableMap<String, String> = mutableMapOf()
            // A header such as "a=1; flag; b=" gives {a=1}, because pieces with no '=' or with an
            // empty key or value are dropped.
            CookieManager.getInstance().getCookie(originUrl)?.split(";")?.forEach {
                val idx = it.indexOf('=')
                if (idx == -1) return@forEach

                // Splits only at the first '=', so "t=x=y" keeps the value "x=y".
                val (key, value) = it.substring(0, idx).trim() to it.substring(idx + 1).trim()
                if (key.isNotEmpty() && value.isNotEmpty()) {
                    cookieMap.put(key, value)
                }
            }

            val doc = Jsoup.connect(originUrl)
                .cookies(cookieMap)
                .userAgent(MCSCore.config.userAgent).get()

            // Matches every property starting with og:, including og:image:width. Only the four
            // handled below are kept, and a later duplicate overwrites an earlier one.
            val ele = doc.select("meta[property^=og:]")

            MCSWebPageMeta().apply {
                ele.forEach {
                    val property = it.attr("property")
                    val content = it.attr("content")
                    when (property) {
                        "og:url" -> {
                            url = content
                            host = getHost(content)
                        }
                        "og:title" -> title = content
                        "og:image" -> imageUrl = content
                        "og:description" -> description = content
                    }
                }

                // A missing or empty og:url falls back to the requested URL and its host.
                if (url.isNullOrEmpty()) {
                    url = originUrl
                    host = getHost(originUrl)
                }
            }
        }.getOrElse {
            null
        }
    }
}
