package com.yahoo.mobile.client.android.oldpilot.newsland.model

import com.yahoo.mobile.client.android.abu.common.cg.CGFeatureControl
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import com.yahoo.mobile.client.android.abu.common.utils.toStringList
import com.yahoo.mobile.client.android.oldpilot.newsland.NewslandBucket
import org.json.JSONObject

/**
 * Converts a [JSONObject] to [NewslandTab.Widget] with the data from [bucketMap].
 * Unless the tab list version is "v1", if a [NewslandBucket] for this widget is found and its type matches a
 * [NewslandTab.Widget.Type], the [NewslandTab.Widget.type] and [NewslandTab.Widget.rssSelectorContentUrl]
 * fields are taken from that [NewslandBucket].
 */
fun JSONObject.toWidget(bucketMap: Map<String, NewslandBucket>?): NewslandTab.Widget {
    var newslandTabWidget = toWidget()

    // Tab list version "v1" ignores the bucket map entirely, so widgets keep the type and URL
    // parsed from their own JSON.
    if (CGFeatureControl.tabListVersion != "v1" && bucketMap != null) {
        bucketMap[newslandTabWidget.id]?.let {
            val type =
                NewslandTab.Widget.Type.entries.firstOrNull { type -> it.type == type.fieldValue }

            // A bucket whose type matches no Widget.Type is skipped as a whole, so its api never
            // replaces the widget's url.
            if (type != null) {
                newslandTabWidget = newslandTabWidget.copy(
                    rssSelectorContentUrl = it.api,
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
    val presentationStyle =
        NewslandTab.Widget.PresentationStyle.entries.firstOrNull { presentationType ->
            presentationType.fieldValue == optStringNullable("presentationStyle")
        }
    // An unknown or missing "type" leaves type null instead of failing the parse.
    val type = NewslandTab.Widget.Type.entries.firstOrNull { widgetType ->
        widgetType.fieldValue == optStringNullable("type")
    }
    val contentUrl = optStringNullable("url")
    // A missing "extension" array yields a default Extension, the same as an empty one.
    val extension = optJSONArray("extension")?.toStringList()?.let {
        it.toExtension()
    } ?: NewslandTab.Widget.Extension()

    return NewslandTab.Widget(
        id = id,
        moreLink = moreLink,
        title = title,
        presentationStyle = presentationStyle,
        type = type,
        rssSelectorContentUrl = contentUrl,
        extension = extension,
    )
}

/**
 * Converts a [List] of [String] to a [NewslandTab.Widget.Extension] object.
 */
fun List<String>.toExtension(): NewslandTab.Widget.Extension {
    val extension = NewslandTab.Widget.Extension()

    forEach {
        // Entries look like "code:value", so "keepSession:true" sets keepSession. A missing or
        // non-"true" value gives false, and unknown codes are ignored. A later entry with the same
        // code overwrites an earlier one.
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
