package com.yahoo.mobile.client.android.abu.core.comments

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.core.utils.forEach
import org.json.JSONException
import org.json.JSONObject

/**
 * Create SpannableString from the app config. The config looks like:
 *
 *
 * {
 * "text": "Please do not post any unlawful or threatening comments, or personal
 * attacks, belittling, profanity or stereotyping. We have a zero-tolerance policy for inappropriate
 * content. Read more about commenting policies.",
 * "link": [
 * {
 * "text": "Read more about commenting policies.",
 * "url": "..."
 * }
 * ]
 * }
 */
fun getCanvassGuidelinesText(context: Context): SpannableString? {
    val configManager = ConfigManager.getInstance(context)
    // Returns null when the config key is absent; a present but malformed value falls through to
    // the JSONException handler.
    val jsonObject = configManager.appConfig.getJSONObject("comment.guideline_text") ?: return null
    try {
        val text = jsonObject.getString("text")
        val spannableString = SpannableString(text)
        val links = jsonObject.getJSONArray("link")
        // Each link text is searched in the main text; if it is not found, indexOf gives -1 and
        // the span range is invalid, which setSpan rejects with a runtime exception that is not
        // caught here.
        links.forEach { json ->
            val link = json.toLinkConfig()
            val urlSpan = URLSpan(link.url)
            // Only the first occurrence of the link text gets the span.
            val start = text.indexOf(link.text)
            val end = start + link.text.length
            spannableString.setSpan(urlSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    } catch (e: JSONException) {
        e.printStackTrace()
        return null
    }
}

/**
 * A missing "url" becomes an empty string, so the span still exists but points nowhere.
 */
private fun JSONObject.toLinkConfig(): LinkConfig {
    return LinkConfig(
        text = getString("text"),
        url = optString("url", "")
    )
}
