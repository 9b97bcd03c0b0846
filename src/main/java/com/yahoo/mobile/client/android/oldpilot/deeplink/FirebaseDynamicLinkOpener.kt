/*
 * Accepts only intent-scheme URIs whose action is the Firebase dynamic-link view action and which
 * carry a non-empty browser_fallback_url extra. For those it returns that fallback URL as
 * FirebaseDynamicLinkData. Any other input gives UnsupportedData.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abuwebbrowser.FirebaseDynamicLinkData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData

/**
 * Handles intent-scheme links carrying a Firebase dynamic link action and a browser fallback URL.
 */
object FirebaseDynamicLinkOpener: LinkProcessor {
    override fun getLaunchData(context: Context, uri: String, headers: Bundle?): LaunchData {
        // Intent.parseUri throws URISyntaxException on a malformed URI, and nothing here catches
        // it.
        val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
        // Both a missing extras bundle and a missing key end up as "", which the check below
        // rejects.
        val fallbackUrl = intent.extras?.getString("browser_fallback_url", "") ?: ""
        val action = intent.action
        return if (fallbackUrl.isNotEmpty() && "com.google.firebase.dynamiclinks.VIEW_DYNAMIC_LINK" == action) {
            FirebaseDynamicLinkData(fallbackUrl)
        }else {
            UnsupportedData
        }
    }
}
