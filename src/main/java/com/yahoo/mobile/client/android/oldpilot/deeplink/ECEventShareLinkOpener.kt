/*
 * Turns configured promotion URLs into a plain-text share sheet. The regex patterns are rebuilt
 * from the remote app config under browser_url_whitelist/ecPromoteUrl on every call, and a URL
 * matching any of them is turned into a share link. That link goes into an ACTION_SEND chooser.
 * Everything else returns UnsupportedData so the next processor can try.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.planeswalker.PWSocialSharingUtils
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.oldpilot.R

import org.json.JSONArray
import org.json.JSONException

/**
 * Deeplink processor which parses the URL and share it as text
 */

object ECEventShareLinkOpener : LinkProcessor {
    /**
     * Uses containsMatchIn, so a pattern only has to match somewhere inside the URL, not the whole
     * URL. The first hit returns true, and an empty list gives false.
     */
    private fun checkMatch(url: String, patterns: List<Regex>): Boolean {
        patterns.forEach { pattern ->
            if (pattern.containsMatchIn(url)){
                return true
            }
        }
        return false
    }

    private fun isECEventUrl(context: Context, url: String): Boolean {
        val patterns = ArrayList<Regex>()
        val appConfig = ConfigManager.getInstance(context).appConfig
        // If either the config object or the ecPromoteUrl array is missing, the result is false
        // and no patterns are built.
        val ysuperUrlConfig = appConfig.getJSONObject("browser_url_whitelist")
                ?.optJSONArray("ecPromoteUrl")
                ?: return false
        // An invalid regex throws out of updatePatterns and is printed here. Patterns added before
        // that entry are still checked.
        try {
            updatePatterns(ysuperUrlConfig, patterns)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return checkMatch(url, patterns)
    }

    private fun updatePatterns(jsonArrayConfig: JSONArray, targetPatterns: MutableList<Regex>) {
        // An empty array leaves the list as it is. An entry that cannot be read as a string is
        // skipped, and the other entries still load.
        if (jsonArrayConfig.length() > 0) {
            targetPatterns.clear()
            for (index in 0 until jsonArrayConfig.length()) {
                try {
                    targetPatterns.add(Regex(jsonArrayConfig.getString(index)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The URL must pass the config check and also yield a non-null share link. If either fails,
     * the result is UnsupportedData.
     */
    override fun getLaunchData(context: Context, uri: String, headers: Bundle?): LaunchData {

        if (isECEventUrl(context, uri)) {
            // Inside apply, this@shareLink is the share link text, not the intent. A null share link
            // falls through to UnsupportedData.
            PWSocialSharingUtils.getShareLink(Uri.parse(uri))?.apply shareLink@{
                val intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(Intent.EXTRA_TEXT, this@shareLink)
                    type = "text/plain"
                }
                // Wrapping the send intent in a chooser lets the user pick the target app each
                // time.
                val mmChooser = Intent.createChooser(intent,
                        context.getString(R.string.common_share_chooser_title))
                return IntentData(mmChooser, false)
            }
        }
        return UnsupportedData
    }
}
