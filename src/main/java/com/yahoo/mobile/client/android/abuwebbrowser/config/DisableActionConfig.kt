/*
 * Compiles a JSON array of regex strings into patterns and reports whether a URL contains a match
 * for any of them; entries that cannot be read as strings are logged and skipped.
 */
package com.yahoo.mobile.client.android.abuwebbrowser.config

import androidx.annotation.VisibleForTesting
import org.json.JSONArray
import org.json.JSONException
import kotlin.text.Regex

class DisableActionConfig(jsonArray: JSONArray?) {

    @VisibleForTesting
    val disablePatterns = mutableListOf<Regex>()

    init {
        if (jsonArray != null) {
            val count = jsonArray.length()
            for (i in 0 until count) {
                try {
                    val pattern = jsonArray.getString(i)
                    disablePatterns.add(pattern.toRegex())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun checkMatch(url: String?): Boolean {
        if (url == null) {
            return false
        }

        for (pattern in disablePatterns) {
            if (pattern.containsMatchIn(url)) {
                return true
            }
        }
        return false
    }

}
