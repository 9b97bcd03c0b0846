/*
 * Rewrites links opened in the in-app web browser so that pages on a fixed list of hosts get a
 * cue=true query parameter when the membership module reports that a poll or follow hint should be
 * shown. getLaunchData runs transform and compares the result with the input: a changed URL
 * becomes a RedirectData from the old URL to the new one, and an unchanged URL becomes
 * UnsupportedData. transform is not pure, because each eligible URL also calls
 * MemberShip.hintShown.
 */
package com.yahoo.mobile.client.android.oldpilot.membership

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.membership.ActionType
import com.yahoo.mobile.client.android.abu.membership.MemberShip
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.RedirectData
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlTransformer
import com.yahoo.mobile.client.share.logging.Log

object MemberShipLinkIntercepter : LinkProcessor, UrlTransformer {
    private const val TAG = "MemberShipLinkIntercepter"
    /**
     * Matched by exact string equality against Uri.host, so a URL on tw.yahoo.com qualifies but
     * one on a further subdomain such as m.tw.yahoo.com does not.
     */
    private val inHouseHosts = listOf("tw.news.yahoo.com", "tw.mobi.yahoo.com", "tw.yahoo.com", "hk.news.yahoo.com", "hk.mobi.yahoo.com", "hk.yahoo.com")

    override fun getLaunchData(context: Context, uri: String, bundle: Bundle?): LaunchData {
        val transformedUrl = transform(uri)
        Log.d(TAG, "getLaunchData uri = $uri transformed = $transformedUrl")
        // transform returns the very string it was given when no cue is added, so this inequality
        // is true only when a parameter was appended.
        return if (uri != transformedUrl) RedirectData(uri, transformedUrl) else UnsupportedData
    }

    override fun transform(url: String): String {
        val uri = Uri.parse(url)
        val isInhouseUrl = inHouseHosts.any { it ->  it == uri.host }
        var appendCueParam = false
        if (isInhouseUrl) {
            // hint user to poll/follow page
            if (!uri.pathSegments.isNullOrEmpty() && uri.getQueryParameter("cue") == null) {
                // Only the first segment counts: /poll/123 picks POLL, while /news/abc or any
                // other first segment picks FOLLOW.
                val action = if (uri.pathSegments[0] == "poll") ActionType.POLL.value else ActionType.FOLLOW.value
                appendCueParam = MemberShip.shouldShowHintForAction(action)
                // Called after the check whether or not a hint was granted.
                MemberShip.hintShown(action)
            }
        }
        Log.d(TAG, "transform url $url appendCueParam = $appendCueParam")
        return if (appendCueParam) {
            uri.buildUpon().appendQueryParameter("cue", "true").toString()
        } else {
            url
        }
    }
}
