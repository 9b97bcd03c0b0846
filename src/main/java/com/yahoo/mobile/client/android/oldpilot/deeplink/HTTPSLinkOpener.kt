/*
 * Routes https links by host and first path segment to native screens built by the injected
 * IntentProvider. For the main hosts, an empty path opens the newsland screen, and the everyday,
 * member and quizcampaign segments each go to a helper. The search host passes through as a web
 * URL. The membership web host is handled only for member paths. init must run before
 * getLaunchData because both fields are lateinit.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.app.IntentProvider
import com.yahoo.mobile.client.android.abu.common.utils.get
import com.yahoo.mobile.client.android.abu.everyday.isEverydayNativeViewSupported
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlData

object HTTPSLinkOpener : LinkProcessor {
    private const val URI_HOST_YAHOO = "portal.example"
    private const val URI_HOST_MOBI = "m.portal.example"
    private const val URI_HOST_YAHOO_SEARCH = "find.portal.example"
    private const val URI_HTTPS_SCHEME = "https"

    /**
     * Reading either field before init throws UninitializedPropertyAccessException.
     */
    private lateinit var membershipWebHost: String
    private lateinit var intentProvider: IntentProvider

    override fun getLaunchData(context: Context, uri: String, headers: Bundle?): LaunchData {
        val data = Uri.parse(uri)

        if (data.scheme != URI_HTTPS_SCHEME) {
            return UnsupportedData
        }

        val segments = data.pathSegments
        when (data.host) {
            URI_HOST_YAHOO, URI_HOST_MOBI -> {
                if (segments == null || segments.isEmpty()) {
                    return IntentData(intentProvider.getNewslandIntentByTabId(context, null, true, data["ysuper_from"]))
                } else {
                    // A helper that returns null, or a first segment not listed here, drops
                    // through to UnsupportedData at the end.
                    when (segments[0]) {
                        "everyday" -> processEverydayUrl(context, data, segments)?.let {
                            return it
                        }
                        "member" -> processMemberUrl(context, uri, segments)?.let {
                            return it
                        }
                        "quizcampaign" -> processQuizCampaignUrl(context, segments)?.let {
                            return it
                        }
                    }
                }
            }
            URI_HOST_YAHOO_SEARCH -> {
                return UrlData(uri)
            }
            else -> {
                // On the membership host, only paths whose first segment is member are handled.
                // All other paths on that host are unsupported.
                if (data.host == membershipWebHost && !segments.isNullOrEmpty() && segments[0] == "member") {
                    processMemberUrl(context, uri, segments)?.let {
                        return it
                    }
                }
            }
        }
        return UnsupportedData
    }

    /**
     * /member opens the profile with an empty default item. /member/x opens it with item x only if
     * the provider accepts x. Otherwise the result is null.
     */
    private fun processMemberUrl(context: Context, uri: String, segments: List<String>): LaunchData? {
        if (segments.isEmpty()) return null
        if (segments.size == 1) {
            return IntentData(intentProvider.getProfileIntent(context, "", uri))
        } else {
            if (intentProvider.isValidProfilePageDefaultItem(segments[1])) {
                return IntentData(intentProvider.getProfileIntent(context, segments[1], uri))
            }
        }

        return null
    }

    private fun processQuizCampaignUrl(context: Context, segments: List<String>): LaunchData? {
        if (segments.isEmpty()) return null

        // Both callers reach this only with a non-empty path, so the empty check is a guard and
        // nothing else.
        return IntentData(intentProvider.getQuizCampaignIntent(context), false)
    }

    /**
     * Only the single-segment path /everyday qualifies. The native card is used only when both the
     * query and the fragment pass isEverydayNativeViewSupported.
     */
    private fun processEverydayUrl(context: Context, uri: Uri, segments: List<String>): LaunchData? {
        if (segments.size != 1) return null

        return if (isEverydayNativeViewSupported(uri.query) && isEverydayNativeViewSupported(uri.fragment)) {
            IntentData(intentProvider.getEverydayCardIntent(context, uri))
        } else {
            UnsupportedData
        }
    }

    fun init(intentProvider: IntentProvider, membershipWebHost: String) {
        this.intentProvider = intentProvider
        this.membershipWebHost = membershipWebHost
    }
}
