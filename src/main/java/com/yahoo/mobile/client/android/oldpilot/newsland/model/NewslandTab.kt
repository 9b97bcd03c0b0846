/*
 * Models a news tab and its widgets as parcelable data, and builds widgets from JSON. The plain
 * toWidget reads each widget field from the JSON object. It maps the style and type strings to
 * enum entries by fieldValue and hands the extension string array to toExtension. The bucket-aware
 * toWidget starts from that result and may then overwrite url and type with values from the bucket
 * matching the widget's id.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.model

import android.os.Parcelable
import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.cg.CGRequest
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandBucket
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class NewslandTab(val id: String, val displayName: String, val tabStyle: String, val widgets: List<Widget>, val spaceId: Long) : Parcelable {
    /**
     * Hardcoded tab id and tab style for the tabs we support.
     */
    enum class CustomizedTabId(val tabId: String, val tabStyle: String) {
        /**
         * Each entry's tabId and tabStyle are equal except Home, whose style is "superhome".
         */
        Home("home", "superhome"), Follow("follow", "follow"), Podcast("podcast", "podcast"),
        Discount("discount", "discount"), Standpoint("standpoint", "standpoint"),
        NewsStory("newsstory", "newsstory")
    }

    @Parcelize
    data class WidgetsInfo(val widgets: List<Widget>) : Parcelable

    @Parcelize
    data class Widget(val id: String?, val moreLink: String?, val displayName: String?,
                      val presentationStyle: PresentationStyle?, val type: Type?, val url: String?,
                      val extension: Extension, val cgRequest: CGRequest? = null) : Parcelable {
        companion object {
            val WIDGET_STREAM_MODULE = listOf(PresentationStyle.Stream, PresentationStyle.FollowingStream)
            val WIDGET_STANDPOINT_MODULE = listOf(PresentationStyle.StandpointColumn)
            val WIDGET_ID_P13N = "p13n_stream"
            val WIDGET_ID_NTK = "ntk"
            val WIDGET_ID_FOR_YOU_FEED = "for_you_feed"

            /**
             * A widget built in code rather than read from the tab list; it has no more link and
             * no display name.
             */
            fun create(
                widgetId: String?,
                presentationStyle: PresentationStyle?,
                type: Type?,
                extension: Extension,
                contentUrl: String?,
                contentRequest: CGRequest? = null
            ): Widget = Widget(widgetId, null, null, presentationStyle, type, contentUrl, extension, contentRequest)
        }

        /**
         * fieldValue must equal the JSON "type" string exactly (StreamLumos uses hyphens, the rest
         * underscores); a string matching no entry leaves Widget.type null.
         */
        enum class Type(val fieldValue: String) {
            Ntk("ntk"), NtkGroup("ntk_group"), BreakingNews("breaking_news"), EmbedBlock("embed_block"), Editorial("editorial"),
            ContentList("content_list"), ContentPlacement("content_placement"), Stream("stream"), MultiStream("multi_stream"),
            MarketingBanner("marketing_banner"), NtkStream("ntk_stream"), Shortcuts("shortcuts"),
            StreamLumos("stream-lumos-network"), FollowingStream("following_stream"), RecommendFollow("recommend_follow")
        }

        /**
         * Matched against the JSON "presentationStyle" string the same way; an unmatched or absent
         * style leaves presentationStyle null.
         */
        enum class PresentationStyle(val fieldValue: String) {
            Ntk("ntk"), NtkGroup("ntk_group"), BreakingNews("breaking_news"), Stream("stream"), StandpointColumn("standpoint"),
            EmbedBlock("embed_block"), StreamWithEc("stream_with_ec"), MarketingBanner("marketing_banner"),
            Shortcuts("shortcuts"), FollowingStream("following_stream"), RecommendFollow("recommend_follow")
        }

        // Helper enum to manage extension fields
        enum class ExtensionCode(val fieldValue: String) {
            /**
             * fieldValue is the part before ":" in each extension string, as in
             * "keepSession:true".
             */
            KeepSession("keepSession"), ContentFeedback("contentFeedback")
        }

        /**
         * The flags are var because toExtension creates a default instance and sets them in place;
         * both start false.
         */
        @Parcelize
        class Extension(var keepSession: Boolean = false, var contentFeedback: Boolean = false) : Parcelable
    }
}

/**
 * Converts a [JSONObject] to [NewslandTab.Widget] with the data from [bucketMap].
 * Unless the tab list version is "v1", if a [NewslandBucket] for this widget is found and its type matches a
 * [NewslandTab.Widget.Type], the [NewslandTab.Widget.type] and [NewslandTab.Widget.rssSelectorContentUrl]
 * fields are taken from that [NewslandBucket].
 */
fun JSONObject.toWidget(bucketMap: Map<String, NewslandBucket>?): NewslandTab.Widget {
    var newslandTabWidget = toWidget()

    // With version "v1" or no bucket map, the widget read from JSON is returned as is.
    if (CGFeatureControl.tabListVersion != "v1" && bucketMap != null) {
        // A widget whose id has no bucket in the map keeps its JSON url and type.
        bucketMap[newslandTabWidget.id]?.let {
            val type =
                NewslandTab.Widget.Type.entries.firstOrNull { type -> it.type == type.fieldValue }

            // A bucket whose type string matches no Type entry changes nothing, so its api is not
            // used as the url either.
            if (type != null) {
                // copy keeps every other field, including the same Extension instance.
                newslandTabWidget = newslandTabWidget.copy(
                    url = it.api,
                    type = type,
                )
            }
        }
    }
    return newslandTabWidget
}

/**
 * Converts a [JSONObject] to [NewslandTab.Widget].
 */
fun JSONObject.toWidget(): NewslandTab.Widget {
    val id = optStringNullable("id")
    val moreLink = optStringNullable("moreLink")
    val title = optStringNullable("displayName")
    // optStringNullable is called again for each entry tried; the first entry whose fieldValue
    // equals the string is used.
    val presentationStyle =
        NewslandTab.Widget.PresentationStyle.entries.firstOrNull { presentationType ->
            presentationType.fieldValue == optStringNullable("presentationStyle")
        }
    val type = NewslandTab.Widget.Type.entries.firstOrNull { widgetType ->
        widgetType.fieldValue == optStringNullable("type")
    }
    val contentUrl = optStringNullable("url")
    // A missing extension array yields an Extension with both flags false.
    val extension = optJSONArray("extension")?.toStringList()?.let {
        it.toExtension()
    } ?: NewslandTab.Widget.Extension()

    // cgRequest keeps its default null here; only Widget.create sets it.
    return NewslandTab.Widget(
        id = id,
        moreLink = moreLink,
        displayName = title,
        presentationStyle = presentationStyle,
        type = type,
        url = contentUrl,
        extension = extension,
    )
}

/**
 * Converts a [List] of [String] to a [NewslandTab.Widget.Extension] object.
 */
fun List<String>.toExtension(): NewslandTab.Widget.Extension {
    val extension = NewslandTab.Widget.Extension()

    forEach {
        // "contentFeedback:true" splits into ["contentFeedback", "true"] and sets that flag true.
        // A bare "keepSession" has no second part and sets false. Unknown names are ignored, and a
        // later entry for the same name overwrites an earlier one.
        val extensionList = it.split(":")
        val extensionFiledValue = extensionList[0]

        when (extensionFiledValue) {
            NewslandTab.Widget.ExtensionCode.KeepSession.fieldValue ->
                extension.keepSession = extensionList.getOrNull(1)?.toBoolean() ?: false

            NewslandTab.Widget.ExtensionCode.ContentFeedback.fieldValue ->
                extension.contentFeedback = extensionList.getOrNull(1)?.toBoolean() ?: false
        }
    }

    return extension
}
