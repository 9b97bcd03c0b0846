/*
 * Copies the content behind a content Uri into a file under the app cache's VideoCache folder on
 * TDSDispatchers.IO, and returns that file, or null on any failure.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

import kotlinx.coroutines.withContext

internal object FileUtils {
    private fun getUriMimeType(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        val mimeType = contentResolver.getType(uri)
        // Despite the name, returns the file extension for the Uri's MIME type, e.g. image/png
        // gives png; null when the type is unknown.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
    }

    suspend fun saveFileToCache(context: Context, uri: Uri): File? = withContext(TDSDispatchers.IO) {
        var fileDescriptor: ParcelFileDescriptor? = null
        try {
            val contentResolver = context.contentResolver
            fileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                ?: error("Can't get file descriptor")
            val videoCacheFolder =
                File(ContextRegistry.getApplicationContext().cacheDir, "VideoCache")
            val suffix = getUriMimeType(context, uri)
                ?: error(" can not recognize the MIME Type of $uri")
            if (!videoCacheFolder.exists()) {
                videoCacheFolder.mkdirs()
            }
            // Name is image_ plus the current milliseconds plus the extension, e.g. image_123.png.
            val file = File(videoCacheFolder, "image_${System.currentTimeMillis() }." + suffix)
            FileInputStream(fileDescriptor.fileDescriptor).use { input ->
                FileOutputStream(file).use { output ->
                    input.copyTo(output)
                }
            }

            return@withContext file
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        } finally {
            // Runs on success and failure, closing the descriptor opened above.
            fileDescriptor?.close()
        }
    }
}
