/*
 * Recognises an intent-scheme URI whose action is the Firebase dynamic-link VIEW action and
 * returns its browser_fallback_url extra as FirebaseDynamicLinkData. A missing extra or action
 * becomes an empty string, so either gap yields UnsupportedData.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.yahoo.mobile.client.android.abuwebbrowser.FirebaseDynamicLinkData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData

object FirebaseDynamicLinkOpener : LinkProcessor {

    override fun getLaunchData(context: Context, uri: String, bundle: Bundle?): LaunchData {
        // A malformed uri makes parseUri throw URISyntaxException, which is not caught here.
        val intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME)
        val fallbackUrl = intent.extras?.getString("browser_fallback_url", "") ?: ""
        val intentAction = intent.action ?: ""
        return if (fallbackUrl.isNotEmpty() && "com.google.firebase.dynamiclinks.VIEW_DYNAMIC_LINK" == intentAction) {
            return FirebaseDynamicLinkData(fallbackUrl)
        } else {
            UnsupportedData
        }
    }
}
