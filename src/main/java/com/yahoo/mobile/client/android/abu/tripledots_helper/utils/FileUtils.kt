/*
 * Copies the content behind a content URI into a new file under the app's cache directory. The
 * file name comes from the current time plus an extension derived from the URI's MIME type.
 * saveFileToCache does the copy on the IO dispatcher. Any failure along the way, including an
 * unrecognized type, is logged and yields null instead of an exception.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.webkit.MimeTypeMap
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FileUtils {
    // Returns the file extension matching the MIME type of the URI, or null if unknown
    private fun getUriMimeType(context: Context, uri: Uri): String? {
        val contentResolver: ContentResolver = context.contentResolver
        val mimeType: String? = contentResolver.getType(uri)
        val mimeTypeMap: MimeTypeMap = MimeTypeMap.getSingleton()
        return mimeTypeMap.getExtensionFromMimeType(mimeType)
    }

    suspend fun saveFileToCache(context: Context, uri: Uri): File? {
        return withContext(Dispatchers.IO){
            var fileDescriptor: ParcelFileDescriptor? = null
            try {
                val contentResolver = context.contentResolver
                fileDescriptor = contentResolver.openFileDescriptor(uri, "r")
                    ?: throw IllegalStateException("Can't get file descriptor")
                val cachedDirectory = File(ContextRegistry.getApplicationContext().cacheDir, "IMFileCache")
                // The extension is resolved before the cache directory is created, so an
                // unrecognized type fails without touching the cache.
                val extension = getUriMimeType(context, uri)?:throw IllegalStateException(" can not recognize the MIME Type of $uri")
                if (!cachedDirectory.exists()) cachedDirectory.mkdirs()
                val cachedFile = File(cachedDirectory, "image_${System.currentTimeMillis()}.$extension")
                // Both streams are closed by use even when the copy throws; the outer catch then
                // turns the failure into null.
                FileInputStream(fileDescriptor.fileDescriptor).use { fileInputStream ->
                    FileOutputStream(cachedFile).use { fileOutputStream ->
                        fileInputStream.copyTo(fileOutputStream)
                    }
                }
                cachedFile
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            } finally {
                // The descriptor is closed whether the copy succeeded or not, and runCatching
                // keeps a failing close from escaping the finally block and replacing the result.
                runCatching { fileDescriptor?.close() }
            }
        }
    }
}
