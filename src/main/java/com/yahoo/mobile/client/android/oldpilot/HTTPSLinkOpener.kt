/*
 * Maps https links on a few known hosts to in-app screens, using intents built by the
 * IntentProvider passed to init. init must run before getLaunchData reaches any intentProvider
 * call, or the lateinit access throws. Dispatch goes first by host, then by the number and content
 * of the path segments. Every case left unmatched falls through to UnsupportedData, while member
 * links with an unrecognised item become UrlData of the original uri.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context
import android.net.Uri
import android.os.Bundle

import com.yahoo.mobile.client.android.abu.membership.MembershipHostProvider
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlData

import unnamed.isEverydayNativeViewSupported

object HTTPSLinkOpener : LinkProcessor {

    private const val URI_HTTPS_SCHEME = "https"
    private const val URI_HOST_YAHOO = "hk.yahoo.com"
    private const val URI_HOST_YAHOO_NEWS = "hk.news.yahoo.com"
    private const val URI_HOST_JETSO = "yjetso.myguide.hk"
    private const val URI_HOST_MOBI = "hk.mobi.yahoo.com"

    private lateinit var intentProvider: CustomSchemeLinkOpener.IntentProvider

    /**
     * Evaluated when the object is first initialised; a provider string with no parseable host
     * makes the !! throw on first use.
     */
    private val membershipWebHost =
        Uri.parse(MembershipHostProvider.getWebPageHost()).host!!

    override fun getLaunchData(context: Context, uri: String, bundle: Bundle?): LaunchData {

        val parsedUri = Uri.parse(uri)
        val pathSegment = parsedUri.pathSegments

        // Any other scheme, http included, ends in UnsupportedData.
        if (parsedUri.scheme == URI_HTTPS_SCHEME) {
            when (parsedUri.host) {
                URI_HOST_YAHOO, URI_HOST_MOBI -> {
                    if (pathSegment.isNullOrEmpty()) {
                        return IntentData(intentProvider.getHomeIntent(
                                context,
                                parsedUri.getQueryParameter("ysuper_from")
                        ))
                    } else if (pathSegment.size == 1) {
                        // Lowercased, so "/Everyday" also matches; any other single segment drops
                        // out to UnsupportedData.
                        when (pathSegment[0].lowercase()) {
                            "everyday" -> {
                                // Both the query and the fragment must pass the check. Either may
                                // be null, and isEverydayNativeViewSupported is an extension
                                // called on them.
                                return if (parsedUri.query.isEverydayNativeViewSupported()
                                        && parsedUri.fragment.isEverydayNativeViewSupported()) {
                                    IntentData(
                                            intentProvider.getEverydayCardIntent(context, parsedUri)
                                    )
                                } else {
                                    UnsupportedData
                                }
                            }
                            "news" -> {
                                return IntentData(intentProvider.getHomeIntent(context))
                            }
                        }
                    } else {
                        // This branch has two or more segments, so pathSegment[1] exists. "member"
                        // is compared case-sensitively here, and any other first segment gives
                        // UnsupportedData.
                        if (pathSegment[0] == "member") {
                            return if (intentProvider.isValidProfilePageDefaultItem(pathSegment[1])) {
                                IntentData(
                                        intentProvider.getProfileIntent(
                                                context,
                                                pathSegment[1],
                                                uri
                                        )
                                )
                            } else {
                                UrlData(uri)
                            }
                        }
                    }
                }
                // The host must equal membershipWebHost exactly. If it also equals one of the
                // constants above, the earlier branch wins.
                membershipWebHost -> {
                    if (!pathSegment.isNullOrEmpty() && pathSegment[0] == "member") {
                        return when {
                            // A bare "/member" path opens the profile with an empty item.
                            pathSegment.size == 1 -> {
                                IntentData(
                                    intentProvider.getProfileIntent(
                                        context,
                                        "",
                                        uri
                                    )
                                )
                            }
                            intentProvider.isValidProfilePageDefaultItem(pathSegment[1]) -> {
                                IntentData(
                                    intentProvider.getProfileIntent(
                                        context,
                                        pathSegment[1],
                                        uri
                                    )
                                )
                            }
                            else -> {
                                UrlData(uri)
                            }
                        }
                    }
                }
                URI_HOST_JETSO -> {
                    // Only the bare jetso host opens shopping; any path on it gives
                    // UnsupportedData.
                    if (pathSegment.isNullOrEmpty()) {
                        return IntentData(intentProvider.getShoppingIntent(context))
                    }
                }
            }
        }
        return UnsupportedData
    }

    fun init(intentProvider: CustomSchemeLinkOpener.IntentProvider) {
        this.intentProvider = intentProvider
    }
}
