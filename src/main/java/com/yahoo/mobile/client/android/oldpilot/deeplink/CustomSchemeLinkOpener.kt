/*
 * Turns custom-scheme deep links into launch results: an Intent to start, a redirect from the
 * original link to an https URL, or an invalid or unsupported marker. getLaunchData parses the
 * string, rejects schemes missing from BuildConfig.CUSTOM_SCHEME_SUPPORT_ARRAY, then picks a
 * per-host processor that reads path segments and query values. Intent-producing processors hand
 * construction to the SuperAppIntentProvider. Redirect processors build https URLs around the
 * lowercased region, except the page host, which goes through the UrlTransformer. init must run
 * before any link is resolved, because region, intentProvider and urlTransformer are lateinit
 * state shared by every call.
 */
package com.yahoo.mobile.client.android.oldpilot.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.valsatec.android.podcast.follow.model.FollowType
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.utils.get
import com.yahoo.mobile.client.android.abuwebbrowser.IntentData
import com.yahoo.mobile.client.android.abuwebbrowser.InvalidData
import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData
import com.yahoo.mobile.client.android.abuwebbrowser.LinkProcessor
import com.yahoo.mobile.client.android.abuwebbrowser.RedirectData
import com.yahoo.mobile.client.android.abuwebbrowser.UnsupportedData
import com.yahoo.mobile.client.android.abuwebbrowser.UrlTransformer
import com.yahoo.mobile.client.android.oldpilot.BuildConfig
import java.util.Locale

object CustomSchemeLinkOpener : LinkProcessor {
    /**
     * Host names matched again inside processYoucardUri, which serves both the youcard and
     * youcardlist hosts routed to it from getLaunchData.
     */
    private const val URL_CUSTOM_HOST_YOUCARD_ITEM = "youcard"
    private const val URL_CUSTOM_HOST_YOUCARD_LIST = "youcardlist"
    private const val PATH_YOUCARD_LIST_CATEGORY = "category"

    /**
     * Lowercased region name interpolated into the host of every built redirect URL; reading it
     * before init throws UninitializedPropertyAccessException.
     */
    private lateinit var region: String
    private lateinit var urlTransformer: UrlTransformer
    private lateinit var intentProvider: SuperAppIntentProvider

    /**
     * Must be called before getLaunchData; a second call replaces all three shared values for
     * later links.
     */
    fun init(
        region: AppRegion,
        intentProvider: SuperAppIntentProvider,
        urlTransformer: UrlTransformer
    ) {
        // Locale.US keeps the lowercasing independent of the device locale, so the host text is
        // stable.
        this.region = region.name.lowercase(Locale.US)
        this.intentProvider = intentProvider
        this.urlTransformer = urlTransformer
    }

    private fun Uri.firstPathSegment() = pathSegments?.firstOrNull()?.takeIf { it.isNotEmpty() }

    //region process deeplink
    private fun processHomeUri(context: Context, uri: Uri): LaunchData {
        // The ysuper_from value is forwarded only on the Newsland branch; a first segment of
        // "ymenu" opens Exploreland, which gets no such value.
        val yAdsPageIdFrom = uri.getYSuperFrom()
        val isYMenu = "ymenu" == uri.firstPathSegment()

        val intent = if (isYMenu) {
            intentProvider.getExplorelandIntent(context)
        } else {
            intentProvider.getNewslandIntentByTabId(context, null, true, yAdsPageIdFrom)
        }
        return IntentData(intent)
    }

    private fun processCliplandUri(context: Context, uri: Uri): LaunchData {
        // Unlike firstPathSegment this takes the first segment without filtering, and null when
        // there is none.
        val cliplandTabId = uri.pathSegments.firstOrNull()
        return IntentData(
            intent = intentProvider.getCliplandIntentByTabId(context, cliplandTabId, true)
        )
    }

    private fun processNewslandUri(context: Context, uri: Uri): LaunchData {
        val newslandTabId = uri.pathSegments.firstOrNull()
        // Only the literal "tabPreference" opens the preference screen; any other first segment,
        // or null when absent, is passed on as the tab id.
        return if (newslandTabId == "tabPreference") {
            IntentData(
                intent = intentProvider.getNewslandTabPreferenceIntent(context)
            )
        } else {
            IntentData(
                intent = intentProvider.getNewslandIntentByTabId(context, newslandTabId, true)
            )
        }
    }

    private fun processDisneylandUri(context: Context, uri: Uri): LaunchData {
        // The whole URI goes to the provider, which reads what it needs from it.
        val entryPointIntent = intentProvider.getDisneylandIntent(context, uri)

        return IntentData(
            intent = entryPointIntent
        )
    }

    private fun processHkCommerceUri(context: Context, uri: Uri): LaunchData {
        val entryPointIntent = intentProvider.getHkDisneylandIntent(context)
        return IntentData(
            intent = entryPointIntent
        )
    }

    private fun processRatingPopupUri(context: Context, uri: Uri): LaunchData {
        return IntentData(
            intent = intentProvider.getRatingPopupIntent(context)
        )
    }

    private fun processInviteCodeUri(context: Context): LaunchData {
        return IntentData(
            intent = intentProvider.getInviteCodeInputPanelIntent(context)
        )
    }

    private fun processMyUri(context: Context, uri: Uri): LaunchData {
        logcat("landing to my tab")
        val pageId = uri.firstPathSegment()
        // A missing first segment becomes an empty page id, and the full link text is passed along
        // as well.
        val intent = intentProvider.getProfileIntent(context, pageId.orEmpty(), uri.toString())
        return IntentData(
            intent = intent
        )
    }

    private fun processSettingsUri(context: Context, uri: Uri): LaunchData {
        // The first segment, or null when absent, selects the settings page.
        val intent = intentProvider.getSettingsIntent(context, uri.firstPathSegment())
        return IntentData(
            intent = intent
        )
    }

    private fun processSaveUri(context: Context, uri: Uri): LaunchData {
        logcat("landing to mysave")
        return IntentData(
            intent = intentProvider.getSavePagerMediaContentIntent(context)
        )
    }

    private fun processDiscountTabUri(context: Context, uri: Uri): LaunchData {
        return IntentData(
            intent = intentProvider.getDiscountTabIntent(context)
        )
    }

    private fun processCozylandyUri(context: Context, uri: Uri): LaunchData {
        val category = uri.firstPathSegment()
        // The entity-list form needs exactly three segments, e.g. cozyland/entitylist/food/全部
        // gives entity "food" and no sub category.
        val isEntityList = category == "entitylist" && uri.pathSegments.size == 3
        if (isEntityList) {
            val entity = uri.pathSegments[1]
            // "全部" ("all") selects no sub category
            val subCategory = uri.pathSegments[2].takeIf { it != "全部" }
            return IntentData(
                intentProvider.getCozylandEntityListIntent(context, entity, subCategory)
            )
        }
        // A second segment counts as mid only with exactly two segments; e.g. cozyland/abc/123
        // opens category "abc" with mid "123", while cozyland/entitylist/food falls here with
        // category "entitylist" and mid "food".
        val mid = if (uri.pathSegments.size == 2) uri.pathSegments[1] else null
        return IntentData(
            intentProvider.getCozylandIntent(
                context,
                category,
                mid
            )
        )
    }

    private fun processMCSTabUri(context: Context, uri: Uri): LaunchData {
        // The first segment, or null, is used as a Disneyland tab id.
        val tabId = uri.pathSegments.firstOrNull()
        val intent = intentProvider.getDisneylandIntentByTabId(
            context,
            tabId
        )

        return IntentData(
            intent = intent
        )
    }

    private fun processCategoryUri(context: Context, uri: Uri): LaunchData {
        val params = uri.pathSegments ?: arrayListOf()
        // Only category/cardhome/<name>, with exactly two segments, is accepted, and it opens that
        // Everyday card; every other shape is InvalidData.
        if (params.size == 2 && params[0] == "cardhome") {
            val category = params[1]
            logcat("everyday: $category")
            return IntentData(
                intent = intentProvider.getEverydayCardIntent(context, category)
            )
        }
        return InvalidData
    }

    private fun processVideoUri(context: Context, uri: Uri, extra: Bundle?): LaunchData {
        // The first segment goes through processAlias, so "id=abc" becomes "abc"; a missing
        // segment returns InvalidData here.
        val videoAlias = uri.firstPathSegment()?.let { processAlias(it) } ?: return InvalidData
        logcat("video alias: $videoAlias")
        // An alias that reduces to empty, such as "id=", is rejected; the alias itself is only
        // checked and logged, never forwarded.
        if (videoAlias.isEmpty()) return InvalidData

        // The second segment is the video UUID, e.g. video/foo/1234 plays 1234; without it the
        // result is InvalidData.
        return uri.pathSegments?.getOrNull(1)?.let {
            processVideoIntent(context, uri, extra, it)
        } ?: InvalidData
    }

    private fun processCAVideoUri(context: Context, uri: Uri, extra: Bundle?): LaunchData {
        // Unlike the video host, the first segment is neither checked nor used; only the second
        // segment is taken as the UUID.
        return uri.pathSegments?.getOrNull(1)?.let {
            processVideoIntent(context, uri, extra, it)
        } ?: InvalidData
    }

    private fun processVideoIntent(
        context: Context,
        uri: Uri,
        extra: Bundle?,
        videoUuid: String,
    ): LaunchData {
        logcat("video uuid: $videoUuid")
        // The notification flag comes from the extras Bundle, and is false when the bundle is null
        // or lacks the key.
        val videoIntent = intentProvider.getVideoIntentByUUID(
            context,
            videoUuid,
            extra?.getBoolean("key_from_notification", false)
                ?: false
        )

        val canvassIntent = uri.getCanvassIntent(context)
        // When a comments Intent can be built, the result carries both, with the video Intent
        // first and the comments Intent second.
        return if (canvassIntent != null) {
            IntentData(
                intent = arrayOf(videoIntent, canvassIntent)
            )
        } else {
            IntentData(
                intent = videoIntent
            )
        }
    }

    private fun processTVUri(context: Context, uri: Uri): LaunchData {
        val yAdsPageIdFrom = uri.getYSuperFrom()
        val pageId = uri.firstPathSegment()
        // No first segment opens the TV tab; a segment opens that category page with a null second
        // argument; both receive ysuper_from.
        val intent = if (pageId.isNullOrEmpty()) {
            intentProvider.getTVTabIntent(context, yAdsPageIdFrom)
        } else {
            intentProvider.getTVCategoryIntent(context, pageId, null, yAdsPageIdFrom)
        }
        return IntentData(
            intent = intent
        )
    }

    private fun processTopicUri(uri: Uri): LaunchData {
        val topicName = uri.firstPathSegment() ?: return InvalidData
        logcat("topic: $topicName")

        val targetUrl = "https://${region}.news.yahoo.com/topic/$topicName"
        val originUrl = uri.toString()
        return RedirectData(originUrl, targetUrl)
    }

    private fun processSearchUri(context: Context, uri: Uri): LaunchData {
        logcat("deeplink to search SDK")
        // The whole URI is passed on, so the provider reads the search terms from it.
        val intent = intentProvider.getSearchIntent(context, uri)
        return IntentData(
            intent = intent
        )
    }

    private fun processMboxUri(context: Context, data: Uri): LaunchData {
        return IntentData(intentProvider.getMboxIntent(context))
    }

    private fun processStoryUri(context: Context, uri: Uri): LaunchData {
        val pageId = uri.firstPathSegment() ?: return InvalidData
        // Aliases like "id=abc" reduce to "abc", which becomes the article page name.
        val articleId = processAlias(pageId)
        val queryParams = uri.query
        logcat("story/slideshow: $articleId")
        logcat("params: $queryParams")
        return getArticlePageRedirect(uri, articleId, queryParams)
    }

    private fun processSlideshowUri(context: Context, uri: Uri): LaunchData {
        val pageId = uri.firstPathSegment() ?: return InvalidData
        // Same redirect as the story host, so both hosts land on the same article URL form.
        val articleId = processAlias(pageId)
        val queryParams = uri.query
        logcat("slideshow: $articleId")
        logcat("params: $queryParams")
        return getArticlePageRedirect(uri, articleId, queryParams)
    }

    private fun getArticlePageRedirect(uri: Uri, pageId: String, queryParams: String?): RedirectData {
        val path = "/home/$pageId.html"
        val articleUrl = if (!queryParams.isNullOrEmpty()) {
            "https://$region.yahoo.com$path?$queryParams"
        } else {
            "https://$region.yahoo.com$path"
        }
        val originUrl = uri.toString()
        return RedirectData(originUrl, articleUrl)
    }

    private fun processEntityUri(context: Context, uri: Uri): LaunchData {
        // Both the type and the UUID segments are required; either missing gives InvalidData.
        val entityType = uri.firstPathSegment() ?: return InvalidData
        val uuid = uri.pathSegments?.getOrNull(1) ?: return InvalidData

        logcat("type: $entityType , uuid: $uuid")

        // channel maps to the TV-channel follow type, id and provider to the content-provider
        // type; any other type aborts with InvalidData from inside the when.
        val trackingId = when (entityType) {
            "channel" -> FollowType.TV_CHANNEL.value
            "id", "provider" -> FollowType.CONTENT_PROVIDER.value
            else -> return InvalidData
        }

        return IntentData(
            intent = intentProvider.getEntityIntentForUuid(context, uuid, trackingId)
        )
    }

    private fun processEverydayUri(context: Context, uri: Uri): LaunchData {
        val idList = uri.pathSegments!!
        val widgetId = idList.firstOrNull()
        val path = idList.getOrNull(1)

        logcat("everyday widget id: $widgetId")
        logcat("everyday path: $path")

        // dayCounter/list opens the day-counter list; any other non-empty first segment opens that
        // card; no segment falls back to the "index" card.
        val intent = if (widgetId == "dayCounter" && path == "list") {
            intentProvider.getEverydayCardDayCounterListIntent(context)
        } else if (!widgetId.isNullOrEmpty()) {
            intentProvider.getEverydayCardIntent(context, widgetId)
        } else {
            intentProvider.getEverydayCardIntent(
                context,
                "index"
            )
        }

        return IntentData(
            intent = intent
        )
    }

    private fun processYoucardUri(context: Context, uri: Uri): LaunchData {
        val segments: List<String>? = uri.pathSegments
        val scheme = uri.scheme

        // The host picks item or list; any other host yields null, which the trailing elvis turns
        // into InvalidData.
        return when (uri.host) {
            URL_CUSTOM_HOST_YOUCARD_ITEM -> {
                // A missing UUID becomes an empty string, still appended as a path segment.
                val uuid = segments?.firstOrNull() ?: ""
                val params = uri.query

                getYoucardUrl(scheme, uuid, params)?.takeIf { it.isNotEmpty() }?.let {
                    val originUrl = uri.toString()
                    RedirectData(originUrl, it)
                }

            }
            URL_CUSTOM_HOST_YOUCARD_LIST -> {
                // e.g. youcardlist/food gives .../category/food; without a segment the list URL is
                // just the youcard root.
                val category = segments?.firstOrNull() ?: ""

                getYoucardListUrl(scheme, category)?.takeIf { it.isNotEmpty() }?.let {
                    val originUrl = uri.toString()
                    RedirectData(originUrl, it)
                }
            }
            else -> {
                null
            }
        } ?: InvalidData
    }

    private fun getYoucardUrl(
        scheme: String?,
        uuid: String,
        params: String?,
    ): String? {
        // The query string is copied as is, and only when it is non-empty.
        return getYoucardUriBuilder()?.let {
            var uriBuilder = it.appendPath("cardstack").appendPath(uuid)
            if (!TextUtils.isEmpty(params)) {
                uriBuilder = uriBuilder.query(params)
            }
            uriBuilder.build().toString()
        }
    }

    private fun getYoucardListUrl(scheme: String?, category: String?): String? {
        return getYoucardUriBuilder()?.let {
            if (!TextUtils.isEmpty(category)) {
                it.appendPath(PATH_YOUCARD_LIST_CATEGORY).appendPath(category).build().toString()
            } else {
                it.build().toString()
            }
        }
    }

    /**
     * A fresh builder is made per call, so appended path segments never carry over from one link
     * to the next.
     */
    private fun getYoucardUriBuilder(): Uri.Builder {
        return Uri.Builder().apply {
            scheme("https")
            authority("${region}.youcard.yahoo.com")
        }
    }
    //endregion

    //region helper function
    private fun Uri.getCanvassIntent(context: Context): Intent? {
        // A comments Intent is built only when the link has a query, comments are enabled, and
        // namespace, contextId and messageId are all present; replyId may be null.
        val queryString = query
        return if (!queryString.isNullOrEmpty() && CanvassManager.isCommentEnabled) {
            val namespace = get("namespace")
            val contextId = get("contextId")
            val messageId = get("messageId")
            val replyId = get("replyId")

            if (namespace != null && contextId != null && messageId != null) {
                val originUrl = toString()
                // The full link text is passed as the origin URL together with the four read
                // values.
                intentProvider.getCanvassIntent(
                    context, namespace, contextId, originUrl, messageId, replyId, title = null
                )
            } else null
        } else null
    }

    /**
     * Splits on "=" and keeps the right side only when there are exactly two parts; "id=abc" gives
     * "abc", while "abc" and "a=b=c" are returned unchanged.
     */
    private fun processAlias(alias: String): String {
        val aliasList = alias.split("=")
        return if (aliasList.size == 2) {
            aliasList[1]
        } else alias
    }

    /**
     * True only for a supported scheme with one of six listed hosts; none of these hosts is in
     * getLaunchData's dispatch, so there they fall to the unsupported branch.
     */
    fun isDeprecated(uri: Uri): Boolean = BuildConfig.CUSTOM_SCHEME_SUPPORT_ARRAY.contains(uri.scheme) && (
        uri.host == "post" || uri.host == "communityTab" || uri.host == "jetsoTab" || uri.host == "shoppingTab" || uri.host == "imland" || uri.host == "merchant"
        )

    //endregion

    private fun Uri.getYSuperFrom(): String? = get("ysuper_from")

    /**
     * Debug log with a fixed tag; toString turns a null message into "null".
     */
    private fun logcat(msg: Any?) = Log.d("CustomSchemeLinkOpener", msg.toString())

    /**
     * Uri.parse does not validate, so an unparseable string simply has no matching scheme; unknown
     * schemes and hosts give UnsupportedData, while a known host with an unusable path gives
     * InvalidData from its processor.
     */
    override fun getLaunchData(context: Context, uri: String, bundle: Bundle?): LaunchData {
        val data = Uri.parse(uri)
        if (!BuildConfig.CUSTOM_SCHEME_SUPPORT_ARRAY.contains(data.scheme)) {
            return UnsupportedData
        }
        // Host names are compared case-sensitively, so "NewsLand" is unsupported.
        return when (data.host) {
            "newsland" -> processNewslandUri(context, data)
            "videoland" -> processCliplandUri(context, data)
            "tvTab" -> processTVUri(context, data)
            "homeTab" -> processHomeUri(context, data)
            "disneyland" -> processDisneylandUri(context, data)
            "mcsTab" -> processMCSTabUri(context, data)
            "settings" -> processSettingsUri(context, data)
            "page" -> processPageUri(context, data)
            "slideshow" -> processSlideshowUri(context, data)
            "story" -> processStoryUri(context, data)
            "mbox" -> processMboxUri(context, data)
            "everydayTab" -> processEverydayUri(context, data)
            "cozyland" -> processCozylandyUri(context, data)
            "video" -> processVideoUri(context, data, bundle)
            "youcard" -> processYoucardUri(context, data)
            "cavideo" -> processCAVideoUri(context, data, bundle)
            "search" -> processSearchUri(context, data)
            "youcardlist" -> processYoucardUri(context, data)
            "share" -> processShareUri(context, data)
            "entity" -> processEntityUri(context, data)
            "podcast" -> processPodcastUri(context, data)
            "myTab" -> processMyUri(context, data)
            "mysave" -> processSaveUri(context, data)
            "category" -> processCategoryUri(context, data)
            "discountTab" -> processDiscountTabUri(context, data)
            "topic" -> processTopicUri(data)
            "ratingpopup" -> processRatingPopupUri(context, data)
            "tvchannelcontent" -> processChannelContentUri(context, data)
            "invitecode" -> processInviteCodeUri(context)
            "hkcommerce" -> processHkCommerceUri(context, data)
            "quizcampaign" -> processQuizCampaignUrl(context, data)
            else -> {
                logcat("not support: ${data.host}")
                UnsupportedData
            }
        }
    }

    private fun processPodcastUri(context: Context, uri: Uri): LaunchData {
        // The first segment is required; "discover" opens the podcast tab instead of a show.
        val podcastId = uri.firstPathSegment() ?: return InvalidData
        val launchData = if (podcastId == "discover") {
            intentProvider.getPodcastTabIntent(context)
        } else {
            // This repeats the first segment already read above; a second segment, when present,
            // is the episode, e.g. podcast/123/456 opens episode 456 of show 123, and podcast/123
            // passes an empty episode id.
            val showId = uri.pathSegments.firstOrNull() ?: ""
            if (uri.pathSegments.size >= 2) {
                val episodeId = uri.pathSegments[1] ?: ""
                intentProvider.getPodcastIntent(context, showId, episodeId)
            } else {
                intentProvider.getPodcastIntent(context, showId, "")
            }
        }
        return IntentData(
            intent = launchData
        )
    }

    private fun processShareUri(context: Context, uri: Uri): LaunchData {
        // text and link are read by key from the link and may be null.
        val launchData = intentProvider.getSharePanelIntent(
            context,
            uri.get("text"),
            uri.get("link")
        )
        return IntentData(launchData, false)
    }

    private fun processPageUri(context: Context, uri: Uri): LaunchData {
        var url = uri.path?.replaceFirst("/", "")
        if (url.isNullOrEmpty()) {
            return InvalidData
        }

        val queryParams = uri.query
        // A blank query is dropped here, while other processors only drop a null or empty one.
        if (!queryParams.isNullOrBlank()) {
            url = "$url?$queryParams"
        }

        logcat("params: $queryParams")
        logcat("url: $url")

        // The rebuilt string is handed to the UrlTransformer, and its result becomes the redirect
        // target.
        val transformResult = urlTransformer.transform(url)
        logcat("transformed url: $transformResult")
        val originUrl = uri.toString()
        return RedirectData(originUrl, transformResult)
    }

    private fun processQuizCampaignUrl(
        context: Context,
        data: Uri
    ): LaunchData {
        return IntentData(
            intent = intentProvider.getQuizCampaignIntent(context)
        )
    }

    private fun processChannelContentUri(context: Context, uri: Uri): LaunchData {
        // The first non-empty segment is the channel alias; without one the link is InvalidData.
        val alias = uri.firstPathSegment()
        logcat("channel content: $alias")

        return if (alias != null) {
            IntentData(
                intent = intentProvider.getEntityIntentForAlias(context, alias)
            )
        } else {
            InvalidData
        }
    }
}
