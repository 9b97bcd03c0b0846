/*
 * Central deep-link router. Construction fixes the processor order, builds a URL transformer chain
 * and initializes the shared singleton openers with this manager's region, intent provider and
 * membership host. getLaunchData first tries a Play Store redirect, then asks each processor in
 * order and keeps the first answer that is not UnsupportedData, and finally opens plain http or
 * https URLs as web pages. handleDeepLink consumes the result it gets.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlTransformer
import com.yahoo.mobile.client.android.abuwebbrowser.consume
import com.yahoo.mobile.client.android.oldpilot.membership.MembershipLinkInterceptor
import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import java.util.regex.Pattern

/**
 * LinkOpenerManager handles Deeplink
 */
class LinkOpenerManager(region: AppRegion, private val intentProvider: SuperAppIntentProvider) {
    companion object {
        private val googlePlayPattern = Pattern.compile("https?://play.google.com/store/apps/details\\?id[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*")
    }

    private val linkProcessors: List<LinkProcessor>
    val urlTransformer: UrlTransformer

    init {
        // Order decides the winner, because the first processor that returns anything other than
        // UnsupportedData ends the search.
        linkProcessors = listOf(
            ECEventShareLinkOpener,
            TvDeeplinkOpener,
            CustomSchemeLinkOpener,
            XRPageLinkOpener,
            HTTPSLinkOpener,
            MembershipLinkInterceptor,
            FirebaseDynamicLinkOpener)
        // Each transformer gets the output of the previous one. With a single entry, the result is
        // just MembershipLinkInterceptor.transform(url).
        urlTransformer = object : UrlTransformer {
            val transformerList = listOf(MembershipLinkInterceptor)
            override fun transform(url: String): String {
                var result = url
                for (transformer in transformerList) {
                    result = transformer.transform(result)
                }
                return result
            }
        }
        // These openers are singleton objects, so building another manager overwrites their state
        // for every caller.
        CustomSchemeLinkOpener.init(region, intentProvider, urlTransformer)
        // The !! throws a NullPointerException during construction if the membership web host
        // string has no parsable host.
        val host = Uri.parse(MembershipHostProvider.webPageHost).host!!
        HTTPSLinkOpener.init(intentProvider, host)
        TvDeeplinkOpener.init(region.name, intentProvider)
    }

    /**
     * get the google play intent directly, should do this as the first step
     */
    private fun parseForGooglePlay(url: String): Intent? {
        if (googlePlayPattern.matcher(url).matches()) {
            // A URL that matches but has no id parameter returns null, and the processors then
            // handle it.
            val appId = Uri.parse(url).getQueryParameter("id") ?: return null
            return Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appId")).apply {
                setPackage("com.android.vending")
            }
        }
        return null
    }

    fun getLaunchData(context: Context, uri: String, headers: Bundle? = null): LaunchData {
        YCrashManager.leaveBreadcrumb("getLaunchData $uri")
        DeepLinkLogger.log("LinkOpenerManager getLaunchData: $uri")

        parseForGooglePlay(uri)?.let {
            return IntentData(it, false)
        }

        for (linkProcessor in linkProcessors) {
            val launchData = linkProcessor.getLaunchData(context, uri, headers)
            if (launchData != UnsupportedData) {
                return launchData
            }
        }
        // A URL that no processor claims still opens in the browser if it is http or https, and
        // the headers are passed along. Any other scheme gives UnsupportedData.
        return if (Uri.parse(uri).let { it.scheme == "http" || it.scheme == "https" }) {
            UrlData(uri, headers)
        } else UnsupportedData
    }

    /**
     * Returns whatever consume reports for the resolved launch data, including UnsupportedData.
     */
    fun handleDeepLink(context: Context, uri: String, headers: Bundle? = null): Boolean {
        val launchData = getLaunchData(context, uri, headers)
        return launchData.consume(context)
    }
}
