package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.yahoo.mobile.client.android.abu.common.app.IntentProvider
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlData
import java.util.Locale

/**
 * Supports opening TV site links and portal links
 *
 * Portal hosts (plain, mobi and other regional subdomains) are only supported
 * for when the link includes an extension like '.html' or '/video/'
 *
 * TV site embed links are supported as well:
 * /embed/12345.html
 * /embed/a.alias.html
 */
object TvDeeplinkOpener : LinkProcessor {

    private const val URI_HOST_MOBI = "%s.mobi.portal.example"
    private const val URI_HOST_TV = "%s.tv.portal.example"
    private const val URI_HOST_YAHOO = "%s.portal.example"

    private const val URI_SCHEME = "https"
    private const val URI_SUFFIX_HTML = ".html"

    // NOTE: In all the cases, always include region in host.
    private val URI_HOST_YAHOO_REGEX by lazy {
        "(%s\\.(.+)\\.portal\\.example|(.+)\\.portal\\.example\\.%s)".format(region, region).toRegex()
    }
    /**
     * Read by the lazy host regex on first use, so init must run before any portal link is
     * resolved; the regex then keeps this first region even if init is called again.
     */
    private lateinit var region: String
    private lateinit var intentProvider: IntentProvider

    const val KEY_FROM_NOTIFICATION = "key_from_notification"

    fun init(
        region: String,
        intentProvider: IntentProvider
    ) {
        // Lowercased because Uri host comparisons below are exact string matches against lowercase
        // host patterns.
        this.region = region.lowercase(Locale.US)

        this.intentProvider = intentProvider
    }

    /**
     * Get the alias of the tv screen. Remove '.html' suffix.
     *
     * @return alias, null if not valid alias
     */
    private fun Uri.getAlias() = lastPathSegment?.let { alias ->
        if (alias.endsWith(URI_SUFFIX_HTML)) {
            // Example: "a.alias.html" gives "a.alias"; "12345.html" gives "12345".
            alias.substring(0, alias.length - URI_SUFFIX_HTML.length)
        } else {
            null
        }
    }

    private fun CharSequence.getLaunchDataContains(hostRegex: Regex): Boolean =
        hostRegex.matches(this)

    /**
     * Resolves links carrying a "sid" query parameter, or a video alias whose "ct" parameter is vod or live
     */
    private fun getLaunchDataByParam(
        context: Context,
        linkUri: Uri,
        isFromNotification: Boolean,
        alias: String? = linkUri.getAlias()
    ): LaunchData? {

        // A "sid" link is passed through whole as a URL, before any alias check, so it works even
        // without a ".html" segment.
        if (linkUri.getQueryParameter("sid") != null) {
            return UrlData(linkUri.toString())
        }

        if (alias == null) {
            // Invalid embed URL
            return null
        }

        val videoParam = linkUri.getQueryParameter("ct")
        // Any other or missing "ct" value returns null so the caller falls back to path-based
        // resolution.
        return if (videoParam == "vod" || videoParam == "live") {
            IntentData(intentProvider.getVideoIntentByAlias(context, alias, isFromNotification))
        } else {
            null
        }
    }

    private fun getLaunchDataForTvSite(context: Context, linkUri: Uri, isFromNotification: Boolean): LaunchData {
        val paths = linkUri.pathSegments.toMutableList()
        // Only a leading "embed" is dropped, so "/embed/12345.html" and "/12345.html" resolve the
        // same way.
        if (paths.isNotEmpty() && paths.first() == "embed") {
            // URL is of the form .../embed/...
            paths.removeAt(0)
        }
        // A bare host or "/embed" alone opens the TV tab.
        if (paths.isEmpty()) {
            return IntentData(intentProvider.getTVTabIntent(context))
        }

        // The alias comes from the original URI, not the trimmed list, but the last segment is the
        // same either way.
        val alias = linkUri.getAlias()
        if (alias != null) {
            // .../a.alias.html
            return IntentData(intentProvider.getVideoIntentByAlias(context, alias, isFromNotification))
        }

        // /myfollow
        // /tv
        // /search
        if (paths.size == 1) {
            // Only single-segment paths without ".html" reach here; deeper paths fall through to
            // unsupported.
            when (val segment = paths[0]) {
                "myfollow", "search", "tv" -> {
                    // We don't really support those deep links. Let the app show it's UI
                    return UnsupportedData
                }
                else -> {
                    // Check if it is an entity screen
                    return IntentData(intentProvider.getEntityIntentForAlias(context, segment))
                }
            }
        }
        return UnsupportedData
    }

    private fun isFromNotification(extras: Bundle?) =
        extras?.getBoolean(KEY_FROM_NOTIFICATION, false) == true

    /**
     * Using the URI, get the type of tab and its metadata to open the link properly
     *
     * @param context Context used to build the intents
     * @param uri original uri of the deeplink
     * @return Launch data for link.
     */
    override fun getLaunchData(context: Context, uri: String, extras: Bundle?): LaunchData {
        val linkUri = Uri.parse(uri)
        // Plain http and custom schemes are never handled here.
        if (linkUri.scheme != URI_SCHEME) {
            return UnsupportedData
        }

        val isFromNotification: Boolean = isFromNotification(extras)

        val host = linkUri.host
        if (host == null) {
            return UnsupportedData
        } else if (host == URI_HOST_TV.format(region)) {
            // We have to check param feeds before we resolve to video alias
            getLaunchDataByParam(context, linkUri, isFromNotification)?.let {
                return it
            }
            // Check if it is video alias
            return getLaunchDataForTvSite(context, linkUri, isFromNotification)
        } else if (host == URI_HOST_YAHOO.format(region) || host == URI_HOST_MOBI.format(region)) {
            // Portal links without a trailing ".html" segment are unsupported.
            linkUri.getAlias()?.let { alias ->
                getLaunchDataByParam(context, linkUri, isFromNotification, alias)?.let {
                    return it
                }
                val segments = linkUri.pathSegments
                // Only video paths are resolved to a video screen
                if (segments != null && (
                    segments.size == 3 && "video" == segments[1] ||
                        segments.size == 4 && "screen" == segments[0] && "video" == segments[2]
                    )
                ) {
                    return IntentData(intentProvider.getVideoIntentByAlias(context, alias, isFromNotification))
                }
            }
        } else if (host.getLaunchDataContains(URI_HOST_YAHOO_REGEX)) {
            linkUri.getAlias()?.let { alias ->
                getLaunchDataByParam(context, linkUri, isFromNotification, alias)?.let {
                    return it
                }
                val segments = linkUri.pathSegments
                // Only video paths are resolved to a video screen
                if (segments != null && segments.size == 2 && "video" == segments[0]) {
                    return IntentData(intentProvider.getVideoIntentByAlias(context, alias, isFromNotification))
                }
            }
        }
        return UnsupportedData
    }
}
