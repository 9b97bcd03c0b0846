/*
 * Builds the comment guidelines text from the remote config key comment.guideline_text. Its text
 * field becomes a SpannableString, and each entry of its link array adds a URLSpan over the first
 * occurrence of that entry's text. Returns null when the key is absent or the JSON is malformed.
 */
package com.yahoo.mobile.client.android.abu.common.comments

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.URLSpan

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.utils.forEachSafely

import org.json.JSONException
import org.json.JSONObject

/**
 * get custom guidelines text based on remote configuration
 */

fun getCanvassGuidelinesText(context: Context): SpannableString? {
    val appConfig = ConfigManager.getInstance(context).appConfig
    val tag = "comment.guideline_text"
    appConfig.getJSONObject(tag)?.let { jsonObject ->
        try {
            val text = jsonObject.getString("text")
            val result = SpannableString(text)
            jsonObject.getJSONArray("link").forEachSafely {
                it.toLinkConfig().also { config ->
                    val urlSpan = URLSpan(config.url)
                    // Only the first occurrence is linked, e.g. text "see rules" with link text
                    // "rules" spans 4 to 9.
                    val startIndex = text.indexOf(config.text)
                    val endIndex = startIndex + config.text.length
                    result.setSpan(urlSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            return result
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    return null
}

/**
 * One link of the guidelines text: the words to link and where they lead.
 */
private data class LinkConfig(val text: String, val url: String)

private fun JSONObject.toLinkConfig(): LinkConfig {
    val text = getString("text")
    /**
     * A missing url becomes an empty string instead of throwing.
     */
    val url = optString("url", "")
    return LinkConfig(text, url)
}
