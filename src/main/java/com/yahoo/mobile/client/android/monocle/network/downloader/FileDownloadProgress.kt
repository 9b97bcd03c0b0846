/*
 * Mutable progress snapshot that FileDownloader updates in place and passes to callbacks.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import java.io.File

data class FileDownloadProgress(
    var downloadedBytes: Long,
    var expectedBytes: Long,
    var file: File,
    var source: DownloadSource,
)
