package com.quatador.mobile.analytics

import android.app.Activity
import android.net.Uri
import android.os.Build
import android.os.Process
import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.uda.yi13n.ClickInfo
import com.yahoo.uda.yi13n.PageParams
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import kotlin.jvm.JvmStatic

object SnoopyUtils {
    const val TAG = "\$NPYUtils"

    /**
     * Gets a `ClickInfo` object from a `Map` object.
     * @param clickInfo `Map` to create `ClickInfo` from.
     * @return `ClickInfo` object.
     */
    @JvmStatic
    fun getClickInfoFromMap(clickInfo: Map<String, Any?>?): ClickInfo? {
        if (clickInfo != null) {
            val clickInfoObj = ClickInfo()
            for ((key, value) in clickInfo) {
                clickInfoObj.addPair(key, value)
            }
            return clickInfoObj
        }
        return null
    }

    /**
     * Gets a `PageParams` object from a `Map`.
     * @param params `Map` to create `PageParams` from.
     * @return `PageParams` object.
     */
    @JvmStatic
    fun getPageParamsFromMap(params: Map<String, Any?>?): PageParams? {
        if (params != null) {
            val pageParams = PageParams()
            for ((key, value) in params) {
                pageParams.addPair(key, value)
            }
            return pageParams
        }
        return null
    }

    /**
     * Gets the current process name from /proc/<pid>/cmdline; what was read so far on a read error.
     */
    @JvmStatic
    val processName: String?
        get() {
            var strBuilder: StringBuilder? = null
            // A read error keeps the characters read so far; failing to open the file gives null.
            try {
                getBufferedReader().use { cmdlineReader ->
                    val builder = StringBuilder()
                    strBuilder = builder
                    var c: Int
                    // cmdline ends the name with a NUL byte, so reading stops at 0 as well as at
                    // end of stream (-1).
                    while (cmdlineReader.read().also { c = it } > 0) {
                        builder.append(c.toChar())
                    }
                }
            } catch (e: IOException) {
            }
            // Null only when the reader could not be created.
            return strBuilder?.toString()
        }

    /**
     * Get the referrer for activity
     */
    @JvmStatic
    fun getReferrer(activity: Activity?): Uri? {
        // A null intent gives null without asking the activity for its referrer.
        if (activity == null || activity.intent == null) {
            return null
        }
        return activity.referrer
    }

    /**
     * Gets the device's Android version.
     */
    @JvmStatic
    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /**
     * Gets a `String` `Map` object from a `Map<String, Object>` object by converting non-`String`
     * objects to `String` values.
     * @param map `Map<String, Object>` to create `Map<String, String>` from.
     * @return `Map<String, String>` object.
     */
    /**
     * At most maxCount non-null entries of map: the names in priority first, in that order, then the
     * others alphabetically.
     */
    @JvmStatic
    fun getParamMapFilteredByPriorityFromMap(
        map: Map<String, String?>,
        priority: List<String>?,
        maxCount: Int
    ): MutableMap<String, String> {
        val result = LinkedHashMap<String, String>()
        val names = (priority.orEmpty().filter { map.containsKey(it) } + map.keys.sorted()).distinct()
        for (name in names) {
            if (result.size >= maxCount) break
            map[name]?.let { result[name] = it }
        }
        return result
    }

    @JvmStatic
    fun getStringMapFromObjectMap(map: Map<String, Any?>?): Map<String, String?> {
        if (map == null) {
            // A null map gives an empty mutable map, never null.
            return HashMap()
        }
        val strMap = HashMap<String, String?>()
        for ((key, value) in map) {
            // Null values stay null rather than becoming the string "null".
            strMap[key] = value?.toString()
        }
        return strMap
    }

    /**
     * Tests if the string is a `Long` value.
     * @param value `String` to test.
     * @return True if the string is a number, false otherwise.
     */
    @JvmStatic
    fun isNumber(value: String): Boolean {
        return try {
            // Any parse failure, including overflow beyond Long range or an empty string, gives
            // false; decimals like "1.5" give false.
            value.toLong()
            true
        } catch (e: Exception) {
            false
        }
    }

    // Whether the device runs API level 11 or above.
    @JvmStatic
    val isVersionGreaterThanOrEqualTo11: Boolean
        get() = sdkVersion >= Build.VERSION_CODES.HONEYCOMB

    /**
     * Logs an exception according to the environment.
     * @param e RuntimeException
     * @param environment environment
     */
    @JvmStatic
    fun logException(e: RuntimeException, environment: YSNSnoopy.YSNEnvironment) {
        when (environment) {
            // Development builds log at debug level; every other environment logs as a warning.
            YSNSnoopy.YSNEnvironment.DEVELOPMENT -> Log.d(TAG, e.message, e)
            else -> Log.w(TAG, e.message, e)
        }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    public fun getBufferedReader(): BufferedReader {
        return BufferedReader(getInputStreamReader())
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Throws(FileNotFoundException::class)
    public fun getFileInputStream(): FileInputStream {
        // Reads the cmdline of this process, found by its own pid.
        return FileInputStream("/proc/" + Process.myPid() + "/cmdline")
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Throws(FileNotFoundException::class, UnsupportedEncodingException::class)
    public fun getInputStreamReader(): InputStreamReader {
        // ISO-8859-1 maps each byte to one char, so read() returns raw byte values and never fails
        // on invalid sequences.
        return InputStreamReader(getFileInputStream(), "iso-8859-1")
    }
}
