/*
 * Turns newsland widget JSON responses into StreamAdapterItem lists. Legacy parsers read a stream
 * array under a key in "data" and send it through parseToStreamList, which dispatches each entry
 * to the news or EC content parser. The cg parsers delegate to the CG result conversions instead.
 * The next-request parsers build paginated POST bodies from a response. parseSuperHomeNtk fetches
 * and parses every super-home NTK widget concurrently through getNtkGroup.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import androidx.annotation.ColorInt
import androidx.annotation.VisibleForTesting
import androidx.core.content.ContextCompat
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.breakingnews.toCGBreakingNewsResult
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream.toCGMainStreamResult
import com.yahoo.mobile.client.android.abu.common.cg.model.carmot.ntk.toCGNtkResult
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.lumosstream.toCGLumosStreamResult
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.getTwEditorialListName
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist.toCGTwEditorialListResult
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.twplacementpnrlist.toCGTwPlacementPnRListResult
import com.yahoo.mobile.client.android.abu.common.comments.CanvassManager
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.StringFormatUtils
import com.yahoo.mobile.client.android.abu.common.utils.mapSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import com.yahoo.mobile.client.android.abu.common.view.CenterImageSpan
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.cg.model.carmot.breakingnews.toBreakingNews
import com.yahoo.mobile.client.android.oldpilot.cg.model.carmot.mainstream.toStreamAdapterItemList
import com.yahoo.mobile.client.android.oldpilot.cg.model.carmot.ntk.toNtkItemList
import com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.lumosstream.toStreamAdapterItemList
import com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.tweditoriallist.toNtkItemList
import com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.tweditoriallist.toStreamAdapterItemList
import com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.twplacementpnrlist.toBreakingNews
import com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.twplacementpnrlist.toNtkItemList
import com.yahoo.mobile.client.android.oldpilot.cg.request.generateCGRequest
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.EcStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.MarketingBanner
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.NewsStreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.iEcContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isNewsContent
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.isNewsContentVideoUi
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.toNtkGroupInnerItem
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.toStreamContentType
import com.yahoo.mobile.client.android.oldpilot.newsland.common.WidgetLoader
import com.yahoo.mobile.client.android.oldpilot.newsland.common.getStreamParser
import com.yahoo.mobile.client.android.oldpilot.newsland.toNewslandBucketMap
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPThumbnail
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toNCPVideo
import com.yahoo.mobile.client.android.oldpilot.tv.ncp.model.toVideo
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkGroup
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Builds a subtitle of provider text, an optional "・" separator and a comment count led by an
 * icon. For example, provider "X" with count 12 and comments enabled gives "X・" followed by "
 * 12", with the icon drawn over the first space. A null provider together with no shown count
 * returns an empty sequence rather than null.
 */
fun concatProviderAndCommentCount(provider: String?, commentCount: Int?): CharSequence? {
    var spannedKenziNumber: CharSequence = ""
    var spaceStringBuffer = ""
    val providerText = provider ?: ""
    if (commentCount != null) {
        // A bubble appears only for a positive count while comments are enabled. A count of 0, or
        // comments turned off, leaves just the provider text.
        val countBubbleDrawable = if (CanvassManager.isCommentEnabled && commentCount > 0) {
            commentCount
        } else {
            null
        }
        countBubbleDrawable?.toString()?.also { countText ->
            val iconDrawable =
                    ContextCompat.getDrawable(CommonModule.application, R.drawable.common_ic_comment)
            val ic = if (iconDrawable != null) {
                // mutate() keeps the tint and bounds from changing other users of the same
                // drawable. The 16dp bounds give the span a size to draw at.
                iconDrawable.mutate().apply {
                    setTint(color(R.color.common_icon_inverted_color))
                    setBounds(0, 0, getDpInt(16), getDpInt(16))
                }
            } else {
                null
            }
            // The first of the two spaces carries the icon and the second separates it from the
            // number.
            spaceStringBuffer = "  "
            spannedKenziNumber = SpannableStringBuilder(spaceStringBuffer).append(countText)
                    .apply {
                        setSpan(ic?.let { CenterImageSpan(it) }, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
        }
    }
    // The separator is added only when both the provider text and the count part are non-empty.
    val spaceStrSpannable =
            if (providerText.isNotEmpty() && spannedKenziNumber.isNotEmpty()) "・" else ""
    return TextUtils.concat(providerText, spaceStrSpannable, spannedKenziNumber)
}

@Suppress("LargeClass")
object WidgetResultParseHelper {

    val TAG = "WidgetResultParseHelper"

    /**
     * Read once, when the object is first initialised, from the "ntk.group.apisources" config
     * array. It is null when that config is absent, and parseSuperHomeNtk passes it to toWidget.
     */
    private val ntkBucketMap = ConfigManager.getInstance(CommonModule.application)
        .appConfig.getLatestJSONArray("ntk.group.apisources")
        ?.toNewslandBucketMap()

    val homeTabSuperHomeNtkParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        parseSuperHomeNtk(it)
    }

    /**
     * Entries under data.ntk.stream that fail news parsing are dropped. The result is always
     * exactly one HomeTabNtk item, even when no entries survive.
     */
    val homeTabNtkParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        val ntkItems = result.optJSONObject("data")?.optJSONObject("ntk")?.optJSONArray("stream")
            ?.mapSafely { it }
            ?.mapNotNull { it.parseToNewsStreamContent()?.toNtkItem() }
            ?: emptyList()
        listOf(StreamAdapterItem.HomeTabNtk(ntkItems))
    }

    /**
     * Unlike the legacy home-tab parser, this one also copies the response's expId onto the item.
     */
    val cgHomeTabNtkParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        val cgNtkResult = it.toCGNtkResult()
        listOf(
            StreamAdapterItem.HomeTabNtk(cgNtkResult.toNtkItemList())
                .apply {
                    expId = cgNtkResult.expId
                }
        )
    }

    /**
     * Reads the same data.ntk.stream path as homeTabNtkParser, but wraps the items in
     * CategoryTabNtk.
     */
    val categoryTabNtkParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        val ntkItems = result.optJSONObject("data")?.optJSONObject("ntk")?.optJSONArray("stream")
            ?.mapSafely { it }
            ?.mapNotNull { it.parseToNewsStreamContent()?.toNtkItem() }
            ?: emptyList()
        listOf(StreamAdapterItem.CategoryTabNtk(ntkItems))
    }

    val cgCategoryTabNtkParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        listOf(
            StreamAdapterItem.CategoryTabNtk(
                it.toCGTwEditorialListResult()
                    .toNtkItemList()
            )
        )
    }

    val cgContentPlacementHomeTabNtkParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        listOf(
            StreamAdapterItem.HomeTabNtk(
                it.toCGTwPlacementPnRListResult()
                    .toNtkItemList()
            )
        )
    }

    val cgContentPlacementNtkParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        listOf(
            StreamAdapterItem.CategoryTabNtk(
                it.toCGTwPlacementPnRListResult()
                    .toNtkItemList()
            )
        )
    }

    /**
     * listOfNotNull yields an empty list when the placement result holds no breaking-news item.
     */
    val cgContentPlacementBreakingNewsParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        listOfNotNull(
            it.toCGTwPlacementPnRListResult()
                .toBreakingNews()
        )
    }

    val breakingNewsStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        (result.optJSONObject("data")?.optJSONObject("breakingNews")?.optJSONArray("stream")
            ?.mapSafely { it } ?: emptyList()).parseToStreamList()
    }

    val cgBreakingNewsStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        listOfNotNull(
            it.toCGBreakingNewsResult()
                .toBreakingNews()
        )
    }

    /**
     * Emits an item only when data.block.link is present. The height falls back to 0 and the item
     * is stamped with the time of parsing.
     */
    val embedBlockParser: suspend (JSONObject) -> List<StreamAdapterItem> = { obj ->
        obj.optJSONObject("data")?.optJSONObject("block")?.optStringNullable("link")?.let { link ->
            val height = obj.optJSONObject("data")?.optJSONObject("block")
                ?.optInt("height")
                ?: 0
            listOf(StreamAdapterItem.EmbedBlock(link, height, System.currentTimeMillis()))
        } ?: listOf()
    }

    /**
     * The legacy stream parsers differ only in the key under "data" whose stream array they read:
     * blendedStream, main, highlanderTopic, standpoint, multiStream, breakingNews or shortcuts. A
     * missing key gives an empty list.
     */
    val contentListStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        (result.optJSONObject("data")?.optJSONObject("blendedStream")?.optJSONArray("stream")
            ?.mapSafely { it } ?: emptyList()).parseToStreamList()
    }

    val cgContentListStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        it.toCGTwEditorialListResult()
            .toStreamAdapterItemList()
    }

    val streamParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        (result.optJSONObject("data")?.optJSONObject("main")?.optJSONArray("stream")
            ?.mapSafely { it } ?: emptyList()).parseToStreamList()
    }

    val cgStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        it.toCGMainStreamResult()
            .toStreamAdapterItemList()
    }

    val cgLumosParser: suspend (JSONObject) -> List<StreamAdapterItem> = {
        it.toCGLumosStreamResult()
            .toStreamAdapterItemList()
    }

    val editorialStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        (result.optJSONObject("data")?.optJSONObject("highlanderTopic")?.optJSONArray("stream")
            ?.mapSafely { it } ?: emptyList()).parseToStreamList()
    }

    val standpointStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        (result.optJSONObject("data")?.optJSONObject("standpoint")?.optJSONArray("stream")
            ?.mapSafely { it } ?: emptyList()).parseToStreamList()
    }

    val multiStreamStreamParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        (result.optJSONObject("data")?.optJSONObject("multiStream")?.optJSONArray("stream")
            ?.mapSafely { it } ?: emptyList()).parseToStreamList()
    }

    /**
     * All-or-nothing: any missing object, empty text, empty link or unparsable color returns an
     * empty list instead of a partial banner.
     */
    val marketingBannerParser: suspend (JSONObject) -> List<StreamAdapterItem> = parser@{ obj ->
        @ColorInt
        fun parseToColorInt(string: String?): Int? = try {
            // Color.parseColor throws IllegalArgumentException for unknown colors, which becomes
            // null here. So "#FF0000" parses, while an unrecognised value rejects the whole
            // banner.
            string?.let { Color.parseColor(it) }
        } catch (e: IllegalArgumentException) {
            null
        }

        val marketingBanner = obj.optJSONObject("data")?.optJSONObject("marketingBanner")
            ?: return@parser emptyList()
        val backgroundImg = marketingBanner.optStringNullable("backgroundImg")?.takeIf { it.isNotEmpty() }
            ?: return@parser emptyList()

        val buttonJson = marketingBanner.optJSONObject("button") ?: return@parser emptyList()
        val buttonColor = parseToColorInt(buttonJson.optStringNullable("color")) ?: return@parser emptyList()
        val buttonLink = buttonJson.optStringNullable("androidLink")?.takeIf { it.isNotEmpty() }
            ?: return@parser emptyList()
        val buttonText = buttonJson.optStringNullable("text")?.takeIf { it.isNotEmpty() }
            ?: return@parser emptyList()
        val buttonTextColor = parseToColorInt(buttonJson.optStringNullable("textColor"))
            ?: return@parser emptyList()

        val detailJson = marketingBanner.optJSONObject("detail") ?: return@parser emptyList()
        val detailText = detailJson.optStringNullable("text")?.takeIf { it.isNotEmpty() }
            ?: return@parser emptyList()
        val detailTextColor = parseToColorInt(marketingBanner.optJSONObject("detail")?.optStringNullable("textColor"))
            ?: return@parser emptyList()

        val subjectJson = marketingBanner.optJSONObject("subject") ?: return@parser emptyList()
        val subjectText = subjectJson.optStringNullable("text")?.takeIf { it.isNotEmpty() }
            ?: return@parser emptyList()
        val subjectTextColor = parseToColorInt(marketingBanner.optJSONObject("subject")?.optStringNullable("textColor"))
            ?: return@parser emptyList()

        listOf(
            StreamAdapterItem.Banner(
                MarketingBanner(
                    backgroundImage = backgroundImg,
                    button = MarketingBanner.ButtonWrapper(
                        color = buttonColor,
                        androidLink = buttonLink,
                        text = buttonText,
                        textColor = buttonTextColor
                    ),
                    detail = MarketingBanner.TextWrapper(text = detailText, textColor = detailTextColor),
                    subject = MarketingBanner.TextWrapper(text = subjectText, textColor = subjectTextColor)
                )
            )
        )
    }

    /**
     * Not suspending. The gallery module always comes first, even with no following items. The
     * header and stream items are appended only when the following stream parses to at least one
     * item.
     */
    val followingStreamParser: (JSONObject, String?) -> List<StreamAdapterItem> = { result, streamTitle ->
        val followingItems = result.optJSONObject("data")?.optJSONObject("result")
            ?.optJSONArray("followingItems")?.mapSafely { it }
            ?.mapNotNull { item ->
                val id = item.optStringNullable("id")
                val type = item.optStringNullable("type")
                val displayName = item.optStringNullable("displayName")
                // A following item needs id, type and displayName; imageUrl may be absent.
                if (id != null && type != null && displayName != null) {
                    FollowingItem(id, type, displayName, item.optStringNullable("imageUrl"))
                } else {
                    null
                }
            }
        val galleryModule: List<StreamAdapterItem> =
            listOf(StreamAdapterItem.EntityGalleryModule(followingItems ?: emptyList()))
        val streamItems = (result.optJSONObject("data")?.optJSONObject("result")
            ?.optJSONArray("followingStream")?.mapSafely { it } ?: emptyList()).parseToStreamList()
        if (streamItems.isEmpty()) {
            galleryModule
        } else {
            // An empty or null streamTitle falls back to the localized follow-tab title.
            val title = if (!streamTitle.isNullOrEmpty()) {
                streamTitle
            } else {
                string(R.string.newsland_follow_tab_stream_title)
            }
            galleryModule + StreamAdapterItem.WidgetHeader(title) + streamItems
        }
    }

    /**
     * Yields zero, one or two modules, with providers always before TV channels.
     */
    val recommendFollowStreamParser: (JSONObject) -> List<StreamAdapterItem> = { result ->
        fun parseWithKey(key: String): StreamAdapterItem.EntityRecommendationModule? {
            val displayName = result.optJSONObject("data")?.optJSONObject(key)
                ?.optStringNullable("displayName") ?: return null
            val items = result.optJSONObject("data")?.optJSONObject(key)?.optJSONArray("items")
                ?.mapSafely { it }
                ?.mapNotNull { item ->
                    val id = item.optStringNullable("id")
                    val type = item.optStringNullable("type")
                    val name = item.optStringNullable("displayName")
                    if (id != null && type != null && name != null) {
                        FollowingItem(
                            id,
                            type,
                            name,
                            item.optStringNullable("imageUrl"),
                            item.optInt("followingCount")
                        )
                    } else {
                        null
                    }
                }
                ?.takeIf { it.isNotEmpty() } ?: return null
            return StreamAdapterItem.EntityRecommendationModule(displayName, items)
        }

        val providers = parseWithKey("recommendProviders")?.let { listOf(it) } ?: emptyList()
        val tvChannels = parseWithKey("recommendTvChannels")?.let { listOf(it) } ?: emptyList()
        providers + tvChannels
    }

    /**
     * Returns null unless data.blendedStream has nextPage true and a pagination object. Otherwise
     * it builds a POST to the same URL with the body
     * {"gqlVariables":{"blendedStream":{"pagination":<pagination>}}}, copying the pagination
     * object unchanged.
     */
    val contentListNextRequestParser: suspend (WidgetLoader.LegacyRequest, JSONObject) -> WidgetLoader.LegacyRequest? =
        { previousUrlRequest, obj ->
            obj.optJSONObject("data")?.optJSONObject("blendedStream")
                ?.takeIf { it.optBoolean("nextPage") }
                ?.optJSONObject("pagination")
                ?.let {
                    WidgetLoader.LegacyRequest(
                        previousUrlRequest.url,
                        WidgetLoader.LegacyRequest.Method.Post,
                        JSONObject().put(
                            "gqlVariables",
                            JSONObject().put(
                                "blendedStream",
                                JSONObject().put("pagination", it)
                            )
                        )
                    )
                }
        }

    /**
     * Same pagination rule as contentListNextRequestParser, but under data.main, with "main" as
     * the variables key.
     */
    val streamNextRequestParser: suspend (WidgetLoader.LegacyRequest, JSONObject) -> WidgetLoader.LegacyRequest? =
        { previousUrlRequest, obj ->
            obj.optJSONObject("data")?.optJSONObject("main")
                ?.takeIf { it.optBoolean("nextPage") }
                ?.optJSONObject("pagination")
                ?.let {
                    WidgetLoader.LegacyRequest(
                        previousUrlRequest.url,
                        WidgetLoader.LegacyRequest.Method.Post,
                        JSONObject().put(
                            "gqlVariables",
                            JSONObject().put(
                                "main",
                                JSONObject().put("pagination", it)
                            )
                        )
                    )
                }
        }

    val shortcutsParser: suspend (JSONObject) -> List<StreamAdapterItem> = { result ->
        (result.optJSONObject("data")?.optJSONObject("shortcuts")?.optJSONArray("stream")
            ?.mapSafely { it } ?: emptyList()).parseToStreamList()
    }

    @Suppress("TooGenericExceptionCaught", "LabeledExpression")
    internal suspend fun getNtkGroup(widget: NewslandTab.Widget, widgetIndex: Int): NtkGroup? {
        return try {
            // A widget's CG request takes precedence; otherwise a legacy request is built on its
            // URL, or on "" when the URL is null.
            val request = widget.cgRequest?.let { WidgetLoader.CGRequestWrapper(it) }
                ?: WidgetLoader.LegacyRequest(widget.url ?: "")
            val response = request.make()
            // A null or non-JSON body makes JSONObject throw, and the catch below turns that into
            // a null group.
            val urlResponse = response.getBody() ?: ""
            var expId: String? = null
            // The group is null when the widget has no parser. Each item is tagged with the widget
            // id, its index and the y-rid response header before it becomes group inner items.
            // Those lists are flattened, and the expId of the last item wins.
            val ntkItems = widget.getStreamParser(false)
                ?.invoke(JSONObject(urlResponse))
                ?.onEach { item ->
                    item.appendWidgetData(
                        widgetId = widget.id,
                        widgetIndex = widgetIndex,
                        rid = response.getHeader("y-rid")
                    )
                }?.mapNotNull { streamAdapterItem ->
                    expId = streamAdapterItem.expId
                    // Evaluated once per item, so the response text is parsed again for each item
                    // when the display name comes from it.
                    val displayName = findGroupDisplayName(widget, urlResponse)
                    streamAdapterItem.toNtkGroupInnerItem(
                        label = displayName,
                        ntkGroupId = widget.id ?: ""
                    )
                }?.flatten()

            // Returning here exits getNtkGroup with no group when nothing was parsed.
            if (ntkItems.isNullOrEmpty()) {
                return null
            }

            // The label is the first non-null ntkGroupLabel among the items, so it can be null.
            val groupLabel = ntkItems.firstNotNullOfOrNull { it.ntkGroupLabel }

            NtkGroup(
                groupId = widget.id ?: "",
                groupName = groupLabel,
                items = ntkItems.toMutableList(),
                type = widget.type
            ).apply {
                this.expId = expId
            }
        } catch (e: Exception) {
            Log.e(TAG, "getNtkGroup Request failed: ${widget.url} with exception: $e")
            null
        }
    }

    /**
     * A non-empty widget displayName always wins. Otherwise Editorial widgets read
     * data.highlanderTopic.displayName, where optString gives "" when the field is missing.
     * ContentList widgets read the blendedStream list title and fall back to the editorial-list
     * name. Other types give null.
     */
    private fun findGroupDisplayName(widget: NewslandTab.Widget, urlResponse: String?): String? {
        if (widget.displayName.isNullOrEmpty()) {
            return when (widget.type) {
                NewslandTab.Widget.Type.Editorial -> urlResponse?.let { response ->
                    JSONObject(response).optJSONObject("data")
                        ?.optJSONObject("highlanderTopic")
                        ?.optString("displayName")
                }
                NewslandTab.Widget.Type.ContentList -> {
                    urlResponse?.let {
                        JSONObject(it).optJSONObject("data")
                            ?.optJSONObject("blendedStream")?.optJSONObject("listInfo")
                            ?.optJSONObject("info")?.optStringNullable("title")
                            ?: JSONObject(urlResponse).getTwEditorialListName()
                    }
                }
                else -> null
            }
        }
        return widget.displayName
    }

    /**
     * Reads only the first widget group. A positive widgetSize keeps that many widgets, and the
     * default -1 keeps all of them. The result is always one HomeTabSuperNtk item, possibly empty.
     */
    suspend fun parseSuperHomeNtk(rawData: JSONObject, widgetSize: Int = -1): List<StreamAdapterItem> {
        var widgets = rawData
            .optJSONObject("data")
            ?.optJSONArray("widgetGroups")
            ?.optJSONObject(0)
            ?.optJSONArray("widgets")?.mapSafely {
                it.toWidget(ntkBucketMap).generateCGRequest()
            }
        if (widgetSize > 0) {
            widgets = widgets?.take(widgetSize)?.toMutableList()
        }
        val deferred = mutableListOf<Deferred<NtkGroup?>>()
        // Loads every widget's group in parallel and keeps the ones that loaded
        val result = withContext(Dispatchers.IO) {
            // Each index passed to getNtkGroup is the widget's position in the possibly trimmed
            // list. awaitAll returns the groups in that same order.
            widgets?.forEachIndexed { index, widget ->
                deferred.add(async { getNtkGroup(widget, index) })
            }
            deferred.awaitAll().filterNotNull()
        }
        return listOf(
            StreamAdapterItem.HomeTabSuperNtk(result)
        )
    }

    /**
     * The same parse for callers outside this object.
     */
    @JvmName("parseJsonToNewsStreamContent")
    fun parseToNewsStreamContent(json: JSONObject): NewsStreamContent? = json.parseToNewsStreamContent()

    /**
     * Returns null unless id and title are non-empty, the content type is a news type and a URL
     * can be found. Only the URL and the parsed content type have fallbacks, so other missing
     * fields simply stay null.
     */
    fun JSONObject.parseToNewsStreamContent(): NewsStreamContent? {
        val id = optStringNullable("id")?.takeIf { it.isNotEmpty() } ?: return null
        val title = optStringNullable("title")?.takeIf { it.isNotEmpty() } ?: return null
        val contentType =
            optStringNullable("contentType")?.toStreamContentType()
                ?.takeIf { it.isNewsContent() } ?: return null

        // modifiedTime is preferred over pubDate. The parsed time is divided by 1000, so a time of
        // 12000 becomes a publishTime of 12.
        val timestamp = optStringNullable("modifiedTime")?.takeIf { it.isNotEmpty() }
            ?: optStringNullable("pubDate")?.takeIf { it.isNotEmpty() }
        val lastModifiedTimeMs = timestamp?.let { modifiedTime ->
            StringFormatUtils.transformZonedDateTimeToData(modifiedTime)
        }?.let { it.time / 1000 }

        // Stories, slideshows and videos prefer clickThroughUrl over canonicalUrl, and web pages
        // use providerContentUrl. Any other news type, or a missing URL, rejects the entry.
        val url = when (contentType) {
            StreamContent.ContentType.STORY,
            StreamContent.ContentType.SLIDESHOW,
            StreamContent.ContentType.VIDEO ->
                optJSONObject("clickThroughUrl")?.optStringNullable("url")
                    ?: optJSONObject("canonicalUrl")?.optStringNullable("url")
            StreamContent.ContentType.WEBPAGE -> optStringNullable("providerContentUrl")
            else -> return null
        } ?: return null
        val tags = optJSONArray("tags")?.toStringList()
        val provider = optJSONObject("provider")?.optStringNullable("displayName")
        // A failing thumbnail conversion is logged and treated as no thumbnail, without rejecting
        // the item.
        val thumbnail = try {
            optJSONObject("thumbnail")?.toNCPThumbnail()
        } catch (e: Exception) {
            Log.e(TAG, "toNCPThumbnail failed: with exception: $e")
            null
        }

        // commentCount is null only when "canvass" is absent. optInt gives 0 when the count is
        // missing.
        val commentCount = optJSONObject("canvass")?.optInt("count")
        // Uses the first logo resolution whose tag is "original".
        val providerLogoUrl = optJSONObject("provider")?.optJSONObject("logo")
            ?.optJSONArray("resolutions")?.mapSafely { it }?.firstOrNull { responObj ->
                responObj.optString("tag") == "original"
            }?.optString("url")

        return NewsStreamContent(
            id = id,
            title = title,
            provider = provider,
            url = url,
            publishTime = lastModifiedTimeMs,
            commentCount = commentCount,
            contentType = contentType,
            thumbnail = thumbnail,
            tags = tags,
            providerLogoUrl = providerLogoUrl
        )
    }

    @VisibleForTesting
    fun JSONObject.parseToStreamContent(): StreamContent? {
        val contentType = optStringNullable("contentType")?.toStreamContentType()
            ?: return null
        // ECITEM goes to the EC parser. Every other type goes to the news parser, which itself
        // rejects non-news types.
        return when (contentType) {
            StreamContent.ContentType.ECITEM -> parseToEcStreamContent()
            else -> parseToNewsStreamContent()
        }
    }

    /**
     * Entries that fail to parse, or whose parsed class doesn't match their type check, are
     * dropped. Every surviving item gets expId, and the default null overwrites any earlier value.
     */
    fun List<JSONObject>.parseToStreamList(
        expId: String? = null
    ): List<StreamAdapterItem> = mapNotNull { streamObj ->
        streamObj.parseToStreamContent()?.let {
            when {
                it.contentType.iEcContent() -> {
                    (it as? EcStreamContent)?.run {
                        StreamAdapterItem.EcProductItem(this)
                    }
                }
                it.contentType.isNewsContentVideoUi() -> {
                    (it as? NewsStreamContent)?.run {
                        // The video model is built from the same stream entry JSON, not from the
                        // parsed content.
                        StreamAdapterItem.VideoItem(
                            this,
                            streamObj.toNCPVideo().toVideo()
                        )
                    }
                }
                else -> {
                    (it as? NewsStreamContent)?.run {
                        StreamAdapterItem.StoryItem(this)
                    }
                }
            }?.apply {
                this.expId = expId
            }
        }
    }

    private fun JSONObject.parseToEcStreamContent(): EcStreamContent? {
        val id = optStringNullable("id")?.takeIf { it.isNotEmpty() } ?: return null
        val title = optStringNullable("title")?.takeIf { it.isNotEmpty() } ?: return null
        val contentType =
            optStringNullable("contentType")?.toStreamContentType()
                ?.takeIf { it.iEcContent() } ?: return null
        val url = optJSONObject("canonicalUrl")?.optStringNullable("url")
            ?: return null
        val currentPrice = optString("currentPrice").toDoubleOrNull() ?: return null
        val marketPrice = optString("marketPrice").toDoubleOrNull() ?: return null
        // Only a missing thumbnail object rejects the entry. When the object lacks originalUrl,
        // optString yields "" and the entry is kept. A missing seller name becomes "".
        val coverImageUrl = optJSONObject("thumbnail")
            ?.optString("originalUrl") ?: return null
        val sellerName = optJSONObject("provider")?.optStringNullable("displayName") ?: ""

        return EcStreamContent(
            id = id,
            thumbnailUrl = coverImageUrl,
            sellerName = sellerName,
            title = title,
            price = currentPrice,
            originalPrice = marketPrice,
            url = url,
            contentType = contentType
        )
    }

    /**
     * Uses the NTK thumbnail resolution and the provider plus comment-count subtitle. The enum
     * name becomes contentType, and packageContentType is stored as the item's ntkGroupLabel.
     */
    fun NewsStreamContent.toNtkItem(
        packageId: String? = null,
        packageContentType: String? = null
    ): NtkItem {
        val thumbnailUrl = getThumbnailUrlByTag(StreamAdapterItem.ThumbnailResolution.NTK)
        val title = SpannableString(this.title)
        val author =
            concatProviderAndCommentCount(
                provider = provider,
                commentCount = commentCount
            )
        val isVideo = contentType.isNewsContentVideoUi()
        return NtkItem(
            id = id,
            imageUrl = thumbnailUrl,
            title = title,
            url = url,
            subtitle = author,
            isVideo = isVideo,
            contentType = contentType.name,
            packageId = packageId,
            ntkGroupLabel = packageContentType
        )
    }

    /**
     * The same conversion for callers outside this object.
     */
    @JvmName("convertToNtkItem")
    fun toNtkItem(
        streamContent: NewsStreamContent,
        packageId: String? = null,
        packageContentType: String? = null
    ): NtkItem = streamContent.toNtkItem(packageId, packageContentType)
}
