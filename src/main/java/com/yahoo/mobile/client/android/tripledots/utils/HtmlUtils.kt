/*
 * Builds link-preview metadata from HTML by parsing it with Jsoup and reading its Open Graph meta
 * tags, and converts HTML strings to Spanned text. parseHtmlMeta is the entry point: it parses the
 * page, then parseOgTag fills a WebPageMeta and uses getHost to derive the host from either og:url
 * or the requested URL.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.text.Spanned

import androidx.core.text.HtmlCompat
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
import androidx.core.text.HtmlCompat.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH

import com.yahoo.mobile.client.android.tripledots.model.WebPageMeta

import java.net.URI

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

internal object HtmlUtils {
    @Suppress("TooGenericExceptionCaught")
    private fun getHost(url: String?): String? {
        var host: String? = null
        if (url != null) {
            try {
                host = URI(url).host
            } catch (t: Throwable) {
            }
        }
        return host
    }

    private fun parseOgTag(originUrl: String, document: Document): WebPageMeta {
        // Matches meta tags whose property attribute starts with og:; any og property not named in
        // the when below is ignored.
        val ogTags = document.select("meta[property^=og:]")
        val meta = WebPageMeta()
        for (ogTag in ogTags) {
            val ogContent = ogTag.attr("content")
            val ogContentProperty = ogTag.attr("property")
            // A property that appears twice keeps its last value, since each match overwrites the
            // field.
            when (ogContentProperty) {
                "og:title" -> meta.title = ogContent
                "og:description" -> meta.description = ogContent
                "og:image" -> meta.imageUrl = ogContent
                "og:url" -> {
                    meta.url = ogContent
                    meta.host = getHost(ogContent)
                }
            }
        }

        // Fall back to the requested URL when the page declares no og:url
        if (meta.url.isNullOrEmpty()) {
            meta.url = originUrl
            meta.host = getHost(originUrl)
        }
        return meta
    }

    internal fun fromHtml(htmlString: String?): Spanned {
        // Null input is parsed as an empty string.
        return HtmlCompat.fromHtml(htmlString.orEmpty(), FROM_HTML_MODE_LEGACY)
    }

    internal fun fromHtmlWithCompactFlag(htmlString: String?): Spanned =
        HtmlCompat.fromHtml(
            htmlString.orEmpty(),
            FROM_HTML_MODE_COMPACT or FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                FROM_HTML_SEPARATOR_LINE_BREAK_DIV or FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                FROM_HTML_SEPARATOR_LINE_BREAK_LIST or FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
        )

    fun parseHtmlMeta(
        url: String,
        html: String
    ): WebPageMeta {
        val document = Jsoup.parse(html)
        return parseOgTag(url, document)
    }
}
