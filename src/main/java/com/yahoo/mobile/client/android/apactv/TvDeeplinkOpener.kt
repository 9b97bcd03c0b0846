/*
 * Turns an incoming link string into launch data by parsing it, filtering by scheme and routing by
 * host to a video player intent, a list screen intent, a plain URL, or an unsupported or invalid
 * result. `init` must run before `getLaunchData`, because the host templates and the lazy regex
 * read `region` and `customScheme`. The regex captures `region` on first use, so a later `init`
 * with another region does not change it. The helpers `getAlias` and `getLaunchDataByParam` hold
 * the ".html" alias and the "sid"/"ct" query rules that several hosts share.
 */
package com.yahoo.mobile.client.android.apactv

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.InvalidData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlData
import com.yahoo.mobile.client.android.apactv.deeplink.WidgetListActivity
import com.yahoo.mobile.client.android.apactv.vodstream.VodStreamActivity
import java.util.Locale

/**
 * Host templates: each %s is filled with the lowercased region in `getLaunchData`, so region "tw"
 * gives "tw.tv.yahoo.com".
 */
private const val URI_HOST_YAHOO = "%s.yahoo.com"
private const val URI_HOST_MOBI = "%s.mobi.yahoo.com"
private const val URI_HOST_TV = "%s.tv.yahoo.com"
private const val URI_HOST_TRENDR = "%s.trendr.yahoo.com"
private const val URI_HOST_LISTING = "listing"
private const val URI_SCHEME = "https"
private const val URI_SUFFIX_HTML = ".html"
private const val URI_TV_SCHEME = "apactv"

object TvDeeplinkOpener : LinkProcessor {
    /**
     * Set by `init`; because it is lateinit, reading it before `init` throws.
     */
    internal lateinit var region: String
    private lateinit var customScheme: String

    // Matches "<region>.<sub>.yahoo.com" or "<sub>.yahoo.com.<region>"
    private val uriHostYahooRegex: Regex by lazy {
        ("(${region}\\.(.+)\\.yahoo\\.com|(.+)\\.yahoo\\.com\\.$region)").toRegex()
    }

    fun init(region: String, customScheme: String) {
        // The region is lowercased so the formatted hosts compare equal to lowercase hosts; the
        // default locale is used for this.
        this.region = region.lowercase(Locale.getDefault())
        this.customScheme = customScheme
    }

    /**
     * Takes the last path segment and strips ".html", so "/a/video/abc-123.html" gives "abc-123";
     * it returns null when there is no segment or the suffix differs.
     */
    private fun getAlias(data: Uri) = data
        .lastPathSegment
        ?.takeIf { it.endsWith(URI_SUFFIX_HTML) }
        ?.let { it.substring(startIndex = 0, endIndex = it.length - URI_SUFFIX_HTML.length) }

    /**
     * Returns null when no query rule applies, so callers can fall back to their own path rules.
     */
    private fun getLaunchDataByParam(
        context: Context,
        data: Uri,
        isFromNotification: Boolean,
        alias: String? = getAlias(data)
    ): LaunchData? {
        when {
            // Any "sid" query parameter wins over the alias, and the link opens as a plain URL.
            data.getQueryParameter("sid") != null -> return UrlData(data.toString())
            alias == null -> return null
            else -> when {
                // Only "ct=vod" or "ct=live" opens the player by alias; any other value, or none,
                // gives null.
                data.getQueryParameter("ct")
                    ?.takeIf { it == "vod" || it == "live" } != null -> {
                    val intent = VodStreamActivity.getIntentForVideoAlias(context, alias, null, isFromNotification)
                    return IntentData(intent)
                }
                else -> return null
            }
        }

    }

    private fun getLaunchDataForTvSite(
        context: Context,
        data: Uri,
        isFromNotification: Boolean
    ): LaunchData {
        // Only targetPage 1 is handled: paramType 0 opens the player by id, paramType 1 by alias,
        // and everything else is unsupported.
        val dataInfo = DeepLinkUtils.processData(data)

        val paramType = dataInfo.paramType
        val param = dataInfo.param
        val targetPage = dataInfo.targetPage

        if (targetPage == 1) {
            if (paramType == 0) {
                val intent = VodStreamActivity.getIntentForVideoId(context, param, null, isFromNotification)
                return IntentData(intent)
            } else if (paramType == 1) {
                val intent = VodStreamActivity.getIntentForVideoAlias(context, param, null, isFromNotification)
                return IntentData(intent)
            }
        }

        return UnsupportedData
    }

    override fun getLaunchData(context: Context, uri: String, extras: Bundle?): LaunchData {
        val data = Uri.parse(uri)
        // Only https, apactv or the custom scheme from `init` are routed; any other scheme ends as
        // UnsupportedData.
        if (data.scheme == URI_SCHEME || data.scheme == URI_TV_SCHEME || data.scheme == customScheme) {
            val isFromNotification = isFromNotification(extras)
            val host = data.host ?: return UnsupportedData
            when (host) {
                URI_HOST_LISTING -> {
                    // A listing link with no path segments counts as invalid rather than
                    // unsupported.
                    return if (data.pathSegments == null || data.pathSegments.size == 0) {
                        InvalidData
                    } else {
                        val listId = DeepLinkUtils.processData(data).param
                        IntentData(WidgetListActivity.getLaunchIntent(context, listId))
                    }
                }
                // The TV host tries the query rules first, then path decoding, which never returns
                // null.
                String.format(URI_HOST_TV, region) -> {
                    return getLaunchDataByParam(context, data, isFromNotification) ?: getLaunchDataForTvSite(context, data, isFromNotification)
                }
                String.format(URI_HOST_YAHOO, region), String.format(URI_HOST_MOBI, region) -> {
                    // Without an ".html" alias this host is unsupported at once.
                    val alias = getAlias(data) ?: return UnsupportedData
                    getLaunchDataByParam(context, data, isFromNotification, alias)?.let {
                        return it
                    }

                    val pathSegments = data.pathSegments ?: return UnsupportedData

                    // && binds tighter than ||, so this matches either three segments with "video"
                    // second, or four with "screen" first and "video" third; for example,
                    // "/x/video/abc.html" matches.
                    if (pathSegments.size == 3 && "video" == pathSegments[1] || pathSegments.size == 4 && "screen" == pathSegments[0] && "video" == pathSegments[2]) {
                        val intent = VodStreamActivity.getIntentForVideoAlias(context, alias, null, isFromNotification)
                        return IntentData(intent)
                    }
                }
                String.format(URI_HOST_TRENDR, region) -> {
                    val pathSegments = data.pathSegments ?: return UnsupportedData
                    val alias = getAlias(data)
                    if (alias != null) {
                        getLaunchDataByParam(context, data, isFromNotification, alias)?.let {
                            return it
                        }
                        // Unlike the yahoo/mobi branch, a missing alias here falls through to the
                        // final UnsupportedData.
                        if (pathSegments.size == 3 && "video" == pathSegments[1]) {
                            val intent = VodStreamActivity.getIntentForVideoAlias(context, alias, null, isFromNotification)
                            return IntentData(intent)
                        }
                    }
                }
                else -> {
                    // Other hosts must match the regional regex, for example "news.yahoo.com.tw"
                    // for region "tw", and a two-segment "video/<alias>.html" path.
                    if (uriHostYahooRegex.matches(host)) {
                        getAlias(data)?.let { alias ->
                            getLaunchDataByParam(context, data, isFromNotification, alias)?.let {
                                return it
                            }
                            data.pathSegments?.takeIf {
                                it.size == 2 && "video" == it[0]
                            }?.let {
                                val intent = VodStreamActivity.getIntentForVideoAlias(context, alias, null, isFromNotification)
                                return IntentData(intent)
                            }
                        }
                    }
                }
            }
        }
        // Reached when no branch returned, including recognised hosts whose path fits no pattern.
        return UnsupportedData
    }


    /**
     * Null extras or a missing key count as false; the flag is passed on to every player intent.
     */
    const val KEY_FROM_NOTIFICATION = "key_from_notification"

    private fun isFromNotification(extras: Bundle?) =
        extras?.getBoolean(KEY_FROM_NOTIFICATION, false) ?: false

}
