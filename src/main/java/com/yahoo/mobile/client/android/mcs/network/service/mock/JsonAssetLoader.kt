/*
 * Reads a named file from the app's packaged assets as UTF-8 text; any failure to open or read it
 * is logged with its stack trace and yields an empty string instead of an exception.
 */
package com.yahoo.mobile.client.android.mcs.network.service.mock

import android.content.Context
import android.util.Log
import com.yahoo.mobile.client.android.mcs.MCSCore

class JsonAssetLoader(private val context: Context) {

    fun loadJsonStringFromAsset(fileName: String): String {
        return try {
            context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            Log.e("JsonAssetLoader", Log.getStackTraceString(e))
            ""
        }
    }

    companion object {
        fun getInstance(): JsonAssetLoader {
            // Builds a new loader on every call, backed by the application context so no
            // shorter-lived context is kept alive.
            return JsonAssetLoader(MCSCore.config.appContext.applicationContext)
        }
    }

}
