/*
 * Turns a URL into a share-chooser launch when it matches one of the regex patterns listed under
 * "ecPromoteUrl" in the app config's "browser_url_whitelist" object. getLaunchData first asks
 * isECEventUrl, which builds a fresh pattern list on every call through updatePatterns and tests
 * the URL with checkMatch. A URL that matches nothing, or has no such config, yields
 * UnsupportedData. A matching URL goes to PWSocialSharingUtils.getShareLink, and only a non-null
 * result becomes a plain-text ACTION_SEND intent wrapped in a chooser.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.libs.planeswalker.PWSocialSharingUtils

import org.json.JSONArray
import org.json.JSONException

object ECEventShareLinkOpener : LinkProcessor {

    /**
     * Stops at the first pattern found anywhere in the url, because containsMatchIn needs no
     * whole-string match; an empty list gives false.
     */
    private fun checkMatch(url: String, patterns: List<Regex>): Boolean {
        patterns.forEach { pattern ->
            if (pattern.containsMatchIn(url)) {
                return true
            }
        }
        return false
    }

    private fun isECEventUrl(context: Context, url: String): Boolean {
        // Create patterns from the whitelist in the raw config.
        val whiteList = ConfigManager.getInstance(context).appConfig.getJSONObject("browser_url_whitelist") ?: return false
        val hostArray = whiteList.optJSONArray("ecPromoteUrl") ?: return false
        // Built anew for each URL, so config changes are seen on the next call and nothing is
        // cached.
        val hostPatterns: ArrayList<Regex> = ArrayList()

        // Update pattern collection
        try {
            // An invalid regex throws out of updatePatterns here, leaving only the patterns added
            // before it.
            updatePatterns(hostArray, hostPatterns)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Check if input uri match whitelist
        return checkMatch(url, hostPatterns)
    }

    private fun updatePatterns(jsonArray: JSONArray, targetPatterns: MutableList<Regex>) {
        // An empty array leaves the target list untouched.
        if (jsonArray.length() > 0) {
            targetPatterns.clear()
            for (i in 0 until jsonArray.length()) {
                try {
                    targetPatterns.add(Regex(jsonArray.getString(i)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getLaunchData(context: Context, uri: String, bundle: Bundle?): LaunchData {
        if (ECEventShareLinkOpener.isECEventUrl(context, uri) == false)
            return UnsupportedData

        val shareLink = PWSocialSharingUtils.getShareLink(Uri.parse(uri))

        if (shareLink != null) {
            // create share intent
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareLink)
                type = "text/plain"
            }
            val chooser = Intent.createChooser(shareIntent, context.getString(R.string.share_chooser_title))
            return IntentData(chooser, false)
        }

        // no share link could be built
        return UnsupportedData
    }
}
