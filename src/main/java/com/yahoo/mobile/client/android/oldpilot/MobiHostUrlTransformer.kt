package com.yahoo.mobile.client.android.oldpilot

import android.net.Uri

import androidx.core.net.toUri

import com.yahoo.mobile.client.android.abuwebbrowser.UrlTransformer

/**
 * Url replacement for legacy host
 */
class MobiHostUrlTransformer : UrlTransformer {
    private val hostReplacementList = listOf(
        HostReplacement("tw.mobi.yahoo.com", "tw.yahoo.com"),
        HostReplacement("hk.mobi.yahoo.com", "hk.yahoo.com")
    )

    override fun transform(url: String): String {
        val uri = url.toUri()
        hostReplacementList.forEach { replacement ->
            replacement.replaceOrNull(uri)?.let {
                return it.toString()
            }
        }
        return url
    }

    data class HostReplacement(val deprecated: String, val current: String) {
        fun replaceOrNull(uri: Uri): Uri? {
            // This is an exact, case-sensitive host comparison; a URI with no host never matches.
            if (uri.host != deprecated) return null
            // Replaces only the first occurrence in the full URL text, leaving the path and query
            // unchanged.
            return uri.toString().replaceFirst(deprecated, current).toUri()
        }
    }
}
