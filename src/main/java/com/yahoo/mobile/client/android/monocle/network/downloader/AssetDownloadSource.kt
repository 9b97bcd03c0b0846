/*
 * Serves a bundled asset as a download source, reporting the size given at construction rather
 * than measuring the asset; open keeps the stream so close can release it.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import android.content.Context
import android.content.res.AssetManager

import java.io.InputStream

/**
 * Download the file from assets
 */
class AssetDownloadSource(
    private val context: Context,
    private val fileName: String,
    private val fileSize: Long,
) : DownloadSource {

    /**
     * Set by open; close does nothing until then.
     */
    private var openingInputStream: InputStream? = null

    override val contentLength: Long
        get() = fileSize

    override fun open(): InputStream {
        val assetManager: AssetManager = context.assets
        openingInputStream = assetManager.open(fileName)
        return openingInputStream as InputStream
    }

    override fun close() {
        openingInputStream?.close()
    }
}
