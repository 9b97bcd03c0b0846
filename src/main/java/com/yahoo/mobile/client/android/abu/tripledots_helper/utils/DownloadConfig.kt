/*
 * Bundles the URL, user agent and MIME type that describe one download.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

data class DownloadConfig(
    val url: String,
    val userAgent: String,
    val mimeType: String
)
