/*
 * Saves one JSON object per store name in an app-private file, named by the store plus the
 * .promotions suffix, and reads it back as text. init must supply a Context first. Until then both
 * methods do nothing, and a read returns null, as it also does for a missing file or any read
 * error. Both methods are synchronized on the instance, so a read and a write on the same
 * LocalStore never interleave.
 */
package com.quatador.mobile.ads.sponsoredmoments.promotions.store

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.share.logging.Log
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import org.json.JSONObject

@StabilityInferred(parameters = 0)
class LocalStore(val store: String) {

    private var context: Context? = null

    companion object {
        val TAG: String = "LocalStore"
        const val CONFIG_FILE_SUFFIX = ".promotions"
    }

    fun init(context: Context) {
        this.context = context
    }

    @Synchronized
    fun readCachedData(): String? {
        var configData: String? = null
        try {
            context?.openFileInput(store + CONFIG_FILE_SUFFIX)?.use {
                configData = InputStreamReader(it, Charsets.UTF_8).readText()
            }
        } catch (error: FileNotFoundException) {
            Log.e(TAG, "Error in readCachedData: " + error.message)
        } catch (error: Exception) {
            Log.e(TAG, "Error in readCachedData: " + error.message)
        }
        return configData
    }

    @Synchronized
    fun storeObject(objectJson: JSONObject?) {
        if (objectJson == null) return
        try {
            // Mode 0 is Context.MODE_PRIVATE, so each write replaces the whole file instead of
            // appending.
            context?.openFileOutput(store + CONFIG_FILE_SUFFIX, 0)?.use { fos ->
                objectJson.toString().also {
                    fos.write(it.toByteArray(Charsets.UTF_8))
                }
            }
        } catch (error: IOException) {
            Log.e(TAG, "Error in storeResponse: " + error.message)
        }
    }
}
