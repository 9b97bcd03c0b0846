/*
 * Parses JSON strings with one shared Gson instance, turning null or empty input and any parse
 * failure into null after logging.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

import java.lang.reflect.Type

object GsonUtils {
    private const val TAG = "GsonUtils"

    val gson: Gson =
        Gson()

    fun <T> fromJson(json: String?, classOfT: Class<T>?): T? {
        // Empty or null JSON returns null without calling Gson.
        return if (json.isNullOrEmpty()) {
            null
        } else {
            try {
                gson.fromJson(json, classOfT)
            } catch (e: JsonSyntaxException) {
                // Malformed JSON is only a warning here; other throwables are logged as errors
                // below.
                TDSLog.w(
                    TAG,
                    "failed to parse JuikerPayload and return content with TDSMessageContentUnsupported, e:${e.getStackTraceString()}"
                )
                null
            } catch (t: Throwable) {
                TDSLog.e(TAG, t.getStackTraceString())
                null
            }
        }
    }

    fun <T> fromJson(json: String?, typeOfT: Type?): T? {
        return if (json.isNullOrEmpty()) {
            null
        } else {
            // This overload logs every failure as an error, with no separate syntax case.
            try {
                gson.fromJson(json, typeOfT)
            } catch (t: Throwable) {
                TDSLog.e(TAG, t.getStackTraceString())
                null
            }
        }
    }
}
