/*
 * Holds the four string details that describe a requested file download.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.config

internal data class DownloadConfig (
    val url: String,
    val userAgent: String,
    val contentDisposition: String,
    val mimeType: String
)
