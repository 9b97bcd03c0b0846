/*
 * Resolves files under the application's cache and internal files directories, taken from the
 * context held by ContextRegistry. The create methods delete any file already at that name but
 * don't create a new one, so callers receive an absent path.
 */
package com.yahoo.mobile.client.android.monocle.util

import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.io.File

object FileUtils {

    /**
     * Returns a file in the cache folder, deleting any existing file with that name.
     */
    fun createCacheFile(fileName: String): File {
        val file = File(getCacheFolder(), fileName)

        if (file.exists()) {
            file.delete()
        }

        return file
    }

    /**
     * Unlike getCacheFolder, getInternalFolder never creates filesDir if it is missing.
     */
    fun createInternalFile(fileName: String): File = File(getInternalFolder(), fileName).apply {
        if (exists()) {
            delete()
        }
    }

    fun getCacheFolder(): File {
        val dir = ContextRegistry.getApplicationContext().cacheDir
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir!!
    }

    fun getInternalFile(fileName: String): File {
        return File(getInternalFolder(), fileName)
    }

    fun getInternalFolder(): File = ContextRegistry.getApplicationContext().filesDir
}
