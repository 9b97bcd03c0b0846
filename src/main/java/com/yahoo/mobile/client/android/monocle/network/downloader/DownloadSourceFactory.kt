/*
 * Supplies a fresh DownloadSource each time one is needed.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

interface DownloadSourceFactory {
    fun createDownloadSource(): DownloadSource
}
