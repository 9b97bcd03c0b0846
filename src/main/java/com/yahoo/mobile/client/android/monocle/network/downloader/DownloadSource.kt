package com.yahoo.mobile.client.android.monocle.network.downloader

import java.io.Closeable
import java.io.InputStream

/**
 * Download source interface. Create interface to allow inject meta data source or network source
 */
interface DownloadSource : Closeable {
    /**
     * should call [open] before use it.
     */
    fun open(): InputStream

    /**
     * should call [open] before use it.
     */
    val contentLength: Long
}
