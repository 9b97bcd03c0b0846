/*
 * Copies a DownloadSource into a file inside a coroutine, reporting progress through an optional
 * callback. download prepares the destination, opens the source, checks free space against the
 * reported length, then streams in 1 KB chunks while updating one shared FileDownloadProgress
 * object. Cancellation and length mismatches delete the partial file and surface as exceptions.
 */
package com.yahoo.mobile.client.android.monocle.network.downloader

import android.os.SystemClock

import com.yahoo.mobile.client.android.monocle.imagesearch.exception.CorruptedFileException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.NoDiskSpaceException
import com.yahoo.mobile.client.android.monocle.imagesearch.exception.UserCancelException

import java.io.File
import java.io.InputStream

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.isActive

/**
 * Execute download task to a file
 */
class FileDownloader(
    private val progressCallback: ((FileDownloadProgress) -> Unit)? = null,
    private val progressUpdateInterval: Long = 200L,
) {

    /**
     * Opens the source itself; the returned stream is closed by use, while source.close is left to
     * the caller.
     */
    suspend fun download(dstFile: File, source: DownloadSource) = coroutineScope {
        if (dstFile.isDirectory) {
            throw IllegalStateException("dstFile is directory not file.")
        }

        dstFile.parentFile?.let { parentFolder ->
            if (!parentFolder.exists()) {
                parentFolder.mkdirs()
            }
        }

        // Removing any old file first means a failed open leaves no stale data at dstFile.
        if (dstFile.exists()) {
            dstFile.delete()
        }

        val progress = FileDownloadProgress(
            downloadedBytes = 0,
            expectedBytes = 0,
            file = dstFile,
            source = source,
        )

        // Starting the clock here means the first callback fires only after progressUpdateInterval
        // elapses; with 200 ms and a chunk every 50 ms, roughly every fourth chunk reports.
        var lastUpdateTimestamp = SystemClock.elapsedRealtime()
        source.open().use { inputStream: InputStream ->
            val contentLength = source.contentLength
            progress.expectedBytes = contentLength
            // check free disk space
            val parentFolder = dstFile.parentFile
            if (parentFolder != null) {
                if (contentLength > parentFolder.freeSpace) {
                    throw NoDiskSpaceException("target folder has insufficient space")
                }
            }

            dstFile.outputStream().use { outputStream ->
                val buffer = ByteArray(1024)
                var readDelta: Int
                while (true) {
                    readDelta = inputStream.read(buffer)
                    if (readDelta <= 0) {
                        break
                    }

                    // Checked after a successful read, so the chunk just read is dropped on
                    // cancellation; the file is deleted below anyway.
                    if (!isActive) { // stop if canceled
                        break
                    }

                    outputStream.write(buffer, 0, readDelta)

                    progress.downloadedBytes += readDelta
                    val nowTimestamp = SystemClock.elapsedRealtime()
                    if (nowTimestamp - lastUpdateTimestamp >= progressUpdateInterval) {
                        lastUpdateTimestamp = nowTimestamp
                        progressCallback?.invoke(progress)
                    }
                }
            }
        }
        if (!isActive) {
            dstFile.delete()
            throw UserCancelException("User manually cancel the download")
        }
        // Catches truncated streams; an unknown length of -1 cannot be compared, so such downloads
        // skip this check.
        if (progress.expectedBytes >= 0 && dstFile.length() != progress.expectedBytes) {
            dstFile.delete()
            throw CorruptedFileException("File is corrupted")
        }
        progressCallback?.invoke(progress)
    }
}
