/*
 * Turns a deep-link string into launch data: an Intent built by the injected IntentProvider, a
 * redirect from the original link to a web URL, or the InvalidData or UnsupportedData markers.
 * getLaunchData parses the string, checks its scheme against the build's supported list, then
 * dispatches on the host to a handler that reads path segments and query parameters. The region,
 * provider and transformer set by init are shared by the handlers, and any handler that reads one
 * before init has run fails on the uninitialized lateinit property. Video links can carry a
 * second, Canvass comments Intent.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log

import com.yahoo.mobile.client.android.abu.core.comments.CanvassManager
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.InvalidData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.RedirectData
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlTransformer

object CustomSchemeLinkOpener : LinkProcessor {
    /**
     * Stored lowercased by init and used as the subdomain of the article and topic web URLs.
     */
    private lateinit var region: String
    private lateinit var intentProvider: IntentProvider
    private lateinit var urlTransformer: UrlTransformer

    /**
     * Every Intent this object returns comes from this provider; the handlers only pick which
     * factory to call and with what arguments.
     */
    interface IntentProvider {
        fun getEntityIntentForAlias(context: Context, alias: String): Intent

        fun getHomeIntent(context: Context, from: String? = null): Intent

        fun getSearchIntent(context: Context, customSchemeUri: Uri): Intent

        fun getVideoIntentByUUID(context: Context, uuid: String, fromNotification: Boolean): Intent

        fun getVideoIntentByAlias(context: Context, alias: String, fromNotification: Boolean): Intent

        fun getCanvassIntent(context: Context, namespace: String, contextId: String, contextUrl: String, messageId: String, replyId: String?, title: String?): Intent

        fun getEverydayCardIntent(context: Context, widgetId: String): Intent

        fun getEverydayCardIntent(context: Context, uri: Uri): Intent

        fun getProfileIntent(context: Context, defaultItem: String = "", fullUri: String? = null): Intent

        fun getSharePanelIntent(context: Context, text: String?, link: String?): Intent

        fun getInviteCodeInputPanelIntent(context: Context): Intent

        fun getShoppingIntent(context: Context): Intent

        fun getEntityPromoteIntentForAlias(context: Context, alias: String): Intent

        fun isValidProfilePageDefaultItem(defaultItem: String): Boolean
    }

    private fun logcat(msg: Any?) = Log.d("CustomSchemeLinkOpener", "$msg")

    private fun firstPathSegment(uri: Uri) = uri.getPathSegments()?.firstOrNull()

    // slideshow alias need to remove "alias=" first
    private fun processAlias(alias: String) : String {
        // "alias=abc" splits into two parts and gives "abc"; "abc" gives one part and "a=b=c"
        // gives three, so both are returned unchanged.
        val split = alias.split("=")
        return if (split.size == 2) split[1] else alias
    }

    private fun processEntityUri(context: Context, uri: Uri) : LaunchData {
        // whatnew://entity/{type}/{keyword}
        // type: alias
        // keyword: id
        val type = firstPathSegment(uri) ?: return InvalidData
        val keyword = uri.pathSegments?.getOrNull(1) ?: return InvalidData
        logcat("type: $type , keyword: $keyword")
        // Only the "alias" type is accepted; any other type gives InvalidData.
        return when (type) {
            "alias" -> {
                val intent = intentProvider.getEntityIntentForAlias(context, keyword)
                IntentData(intent)
            }
            else -> {
                InvalidData
            }
        }
    }

    private fun processEverydayUri(context: Context, uri: Uri) : LaunchData {
        // whatnew://everydayTab/card_id
        // whatnew://everydayTab
        val widgetId = firstPathSegment(uri)
        logcat("everyday widget id: $widgetId")
        val intent = when (widgetId) {
            null -> {
                intentProvider.getEverydayCardIntent(context, "index")
            }
            else -> {
                intentProvider.getEverydayCardIntent(context, widgetId)
            }
        }
        return IntentData(intent)
    }

    private fun processPageUri(context: Context, uri: Uri) : LaunchData {
        // Every slash is removed, so a path "/foo/bar" becomes the single alias "foobar", and a
        // path of only slashes becomes empty and is rejected.
        val alias = uri.getPath()?.replace("/", "")
        if (alias.isNullOrEmpty()) {
            return InvalidData
        }
        val queryParams = uri.getQuery()
        // The query is appended only when it has non-whitespace content, e.g. alias "foo" with
        // "a=1" gives "foo?a=1" before transformation.
        val url = if (!queryParams.isNullOrBlank()) "$alias?$queryParams" else alias
        logcat("params: $queryParams")
        logcat("url: $url")
        val transformedUrl = urlTransformer.transform(url)
        logcat("transformed url: $transformedUrl")
        // The redirect pairs the untouched original link with the URL produced by the transformer.
        return RedirectData(uri.toString(), transformedUrl)
    }

    private fun processStoryUri(context: Context, uri: Uri) : LaunchData {
        // get slideshow alias
        val aliasWithUselessPrefix = firstPathSegment(uri) ?: return InvalidData
        // remove "alias="
        val alias = processAlias(aliasWithUselessPrefix)
        // Story and slideshow links are handled the same way and differ only in their log text.
        val queryParams = uri.getQuery()
        logcat("story/slideshow: $alias")
        logcat("params: $queryParams")
        return getArticlePageRedirect(uri, alias, queryParams)
    }

    private fun processSlideshowUri(context: Context, uri: Uri) : LaunchData {
        // get slideshow alias
        val aliasWithUselessPrefix = firstPathSegment(uri) ?: return InvalidData
        // remove "alias="
        val alias = processAlias(aliasWithUselessPrefix)
        val queryParams = uri.getQuery()
        logcat("slideshow: $alias")
        logcat("params: $queryParams")
        return getArticlePageRedirect(uri, alias, queryParams)
    }

    // uri format: https://regionId.yahoo.com/home/alias.html
    private fun getArticlePageRedirect(uri: Uri, alias: String, queryParams: String?): RedirectData {
        val url: String
        if (!queryParams.isNullOrEmpty()) {
            url = "https://${region}.yahoo.com/home/$alias.html?$queryParams"
        } else {
            url = "https://${region}.yahoo.com/home/$alias.html"
        }
        return RedirectData(uri.toString(), url)
    }

    private fun processVideoUri(context: Context, uri: Uri, params: Bundle?) : LaunchData {
        // path: {alias}/{uuid}
        val aliasWithUselessPrefix = firstPathSegment(uri) ?: return InvalidData
        // The alias is only checked and logged; the Intent is built from the uuid alone.
        val alias = processAlias(aliasWithUselessPrefix)
        logcat("video alias: $alias")
        // A first segment of "alias=" splits into "alias" and "", leaving an empty alias that is
        // rejected here.
        if (alias.isEmpty()) {
            return InvalidData
        }
        val uuid = uri.pathSegments?.getOrNull(1) ?: return InvalidData
        return processVideoIntent(context, uri, params, uuid)
    }

    private fun processVideoIntent(context: Context, uri: Uri, params: Bundle?, uuid: String) : LaunchData {
        logcat("video uuid: $uuid")
        // Check from push notification or not
        val fromNotification = params?.getBoolean("key_from_notification", false) ?: false
        val videoIntent = intentProvider.getVideoIntentByUUID(context, uuid, fromNotification)
        val canvassIntent = getCanvassIntent(uri, context)
        // The comments Intent is passed as a second Intent only when getCanvassIntent could build
        // one.
        return if (canvassIntent == null) {
            IntentData(videoIntent)
        } else {
            IntentData(videoIntent, canvassIntent)
        }
    }

    private fun processCAVideoUri(context: Context, uri: Uri, params: Bundle?) : LaunchData {
        // uuid is the second path segment; query params: namespace, contextId, messageId, replyId
        // if namespace, contextId or messageId is missing -> no Canvass intent
        val uuid = uri.pathSegments?.getOrNull(1) ?: return InvalidData
        return processVideoIntent(context, uri, params, uuid)
    }

    private fun processChannelContentUri(context: Context, uri: Uri) : LaunchData {
        // TV: {appUri}://tvchannelcontent/{channelId} to view the specified tv channel content
        val channel = firstPathSegment(uri)
        logcat("channel content: $channel")
        // The channel id is passed as an entity alias, so it opens the same screen type as entity
        // links.
        if (channel != null) {
            val intent = intentProvider.getEntityIntentForAlias(context, channel)
            return IntentData(intent)
        }
        return InvalidData
    }

    private fun processHomeUri(context: Context, uri: Uri) : LaunchData {
        // Null when the link has no ysuper_from parameter; the provider receives that null as is.
        val from = getYSuperFrom(uri)
        logcat("deeplink to home, from: $from")
        val intent = intentProvider.getHomeIntent(context, from)
        return IntentData(intent)
    }

    private fun processInviteCodeUri(context: Context) = IntentData(intentProvider.getInviteCodeInputPanelIntent(context))

    private fun processCategoryUri(context: Context, uri: Uri) : LaunchData {
        // whatnew://category/cardhome/{widgetId}
        // anything else is invalid

        if (uri.getPathSegments()?.size == 2 && uri.getPathSegments()[0] == "cardhome") {
            val cardAlias = uri.getPathSegments()[1]
            logcat("everyday: $cardAlias")
            val intent = intentProvider.getEverydayCardIntent(context, cardAlias)
            return IntentData(intent)
        }

        return InvalidData
    }

    private fun processTopicUri(uri: Uri) : LaunchData {
        // https://<region>.news.yahoo.com/topic/<topicName>
        val topic = firstPathSegment(uri) ?: return InvalidData
        logcat("topic: $topic")
        val url = "https://${region}.news.yahoo.com/topic/$topic"
        return RedirectData(uri.toString(), url)
    }

    private fun processSearchUri(context: Context, uri: Uri) : LaunchData {
        logcat("deeplink to search SDK")
        val intent = intentProvider.getSearchIntent(context, uri)
        return IntentData(intent)
    }

    private fun processMyUri(context: Context, uri: Uri) : LaunchData {
        logcat("landing to my tab")
        val action = firstPathSegment(uri)
        // A link with no path passes an empty default item, and the full link text goes along with
        // it.
        val intent = intentProvider.getProfileIntent(context, action ?: "", uri.toString())
        return IntentData(intent)
    }

    private fun processShareUri(context: Context, uri: Uri) : LaunchData {
        // Either value is null when its parameter is absent, and both are passed on as they are.
        val text = uri.getQueryParameter("text")
        val link = uri.getQueryParameter("link")
        val panelIntent = intentProvider.getSharePanelIntent(context, text, link)
        return IntentData(panelIntent, false)
    }

    private fun processShoppingUri(context: Context) : LaunchData {
        logcat("landing to shopping tab")
        val intent = intentProvider.getShoppingIntent(context)
        return IntentData(intent)
    }

    private fun getCanvassIntent(uri: Uri, context: Context) : Intent? {
        // check query param length > 0
        uri.query?.takeIf { it.isNotEmpty() } ?: return null
        if (!CanvassManager.isCommentEnabled(context)) {
            return null
        }
        val namespace = uri.getQueryParameter("namespace")
        val contextId = uri.getQueryParameter("contextId")
        val canvassUrl = uri.toString()
        val messageId = uri.getQueryParameter("messageId")
        var replyId = uri.getQueryParameter("replyId")
        // namespace, contextId and messageId are required; replyId may be null, the full link is
        // used as the context URL, and the title is always null.
        if (namespace != null && contextId != null && messageId != null) {
            return intentProvider.getCanvassIntent(context, namespace, contextId, canvassUrl, messageId, replyId, null)
        }
        return null
    }

    private fun getYSuperFrom(uri: Uri) = uri.getQueryParameter("ysuper_from")

    override fun getLaunchData(context: Context, uri: String, bundle: Bundle?): LaunchData {
        val deeplink = Uri.parse(uri)
        val scheme = deeplink.scheme
        // A scheme missing from the build's list gives UnsupportedData without looking at the
        // host.
        val supportCustomScheme = BuildConfig.CUSTOM_SCHEME_SUPPORT_ARRAY.contains(scheme)
        val launchData = if (supportCustomScheme) {
            // Host names are matched exactly and case-sensitively; jetsoTab and shoppingTab share
            // one handler, and youcard and youcardlist are always unsupported.
            when (deeplink.host) {
                "jetsoTab" -> processShoppingUri(context)
                "entity" -> processEntityUri(context, deeplink)
                "shoppingTab" -> processShoppingUri(context)
                "youcard" -> UnsupportedData
                "search" -> processSearchUri(context, deeplink)
                "everydayTab" -> processEverydayUri(context, deeplink)
                "slideshow" -> processSlideshowUri(context, deeplink)
                "page" -> processPageUri(context, deeplink)
                "category" -> processCategoryUri(context, deeplink)
                "youcardlist" -> UnsupportedData
                "myTab" -> processMyUri(context, deeplink)
                "share" -> processShareUri(context, deeplink)
                "story" -> processStoryUri(context, deeplink)
                "topic" -> processTopicUri(deeplink)
                "video" -> processVideoUri(context, deeplink, bundle)
                "cavideo" -> processCAVideoUri(context, deeplink, bundle)
                "homeTab" -> processHomeUri(context, deeplink)
                "tvchannelcontent" -> processChannelContentUri(context, deeplink)
                "invitecode" -> processInviteCodeUri(context)
                else -> {
                    logcat("not support: ${deeplink.host}")
                    UnsupportedData
                }
            }
        } else UnsupportedData

        return launchData
    }

    fun init(region: String, intentProvider: IntentProvider, urlTransformer: UrlTransformer) {
        // Lowercasing lets any casing of the region code be passed in, since it is used as a
        // lowercase subdomain.
        this.region = region.lowercase()
        this.intentProvider = intentProvider
        this.urlTransformer = urlTransformer
    }
}
