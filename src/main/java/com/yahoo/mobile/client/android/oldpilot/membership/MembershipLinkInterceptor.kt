/*
 * Rewrites links to a fixed list of in-house hosts by appending cue=true when MemberShip says the
 * hint for the link's action should still be shown. The browser then receives the rewrite as a
 * redirect. getLaunchData calls transform and compares the strings: a changed URL yields
 * RedirectData, and an unchanged one yields UnsupportedData. transform also calls
 * MemberShip.hintShown for each matching link, so repeated calls depend on, and change, that
 * shared state.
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

object MembershipLinkInterceptor : LinkProcessor, UrlTransformer {

    private const val TAG = "MemberShipLinkIntercepter"

    // so far this is only used to add a cue to pass to inhouse webviews
    private val inHouseHosts = listOf("tw.news.yahoo.com", "tw.mobi.yahoo.com",
            "tw.yahoo.com", "hk.news.yahoo.com", "hk.mobi.yahoo.com", "hk.yahoo.com")

    override fun getLaunchData(context: Context, uri: String, extra: Bundle?): LaunchData {
        val transformed = transform(uri)
        Log.d(TAG, "getLaunchData uri = $uri transformed = $transformed")
        // The comparison is on text, so a link with a host not in the list, an existing cue, or an
        // empty path comes back unchanged and is reported unsupported.
        return if (uri != transformed) {
            RedirectData(uri, transformed)
        } else {
            UnsupportedData
        }
    }

    override fun transform(url: String): String {
        val uriUrl = Uri.parse(url)

        var addCueParam = false
        // Needs an exact host match, at least one path segment and no cue parameter already
        // present.
        if (inHouseHosts.contains(uriUrl.host) && !uriUrl.pathSegments.isNullOrEmpty() &&
                uriUrl.getQueryParameter("cue") == null) {
            // A first path segment of poll, as in /poll/123, selects the poll action, and any
            // other first segment counts as follow.
            val actionType: String = if ("poll" == uriUrl.pathSegments[0]) {
                ActionType.POLL.value
            } else {
                ActionType.FOLLOW.value
            }
            // hintShown runs next whether or not a cue is added.
            addCueParam = MemberShip.shouldShowHintForAction(actionType)
            // if we add a cue we assume webview will show the hint
            MemberShip.hintShown(actionType)
        }
        Log.d(TAG, "transform url $url addCueParam = $addCueParam")
        return if (addCueParam) {
            uriUrl.buildUpon().appendQueryParameter("cue", "true").toString()
        } else {
            url
        }
    }
}
