/*
 * Extension helpers that sort content types and adapter items into UI categories, turn adapter
 * items into NTK items carrying a group id and label, and parse a type name into a ContentType.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model

import com.yahoo.mobile.client.android.oldpilot.newsland.model.WidgetResultParseHelper
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem
import java.util.Locale

/**
 * True only for ECITEM.
 */
fun StreamContent.ContentType.iEcContent(): Boolean = this == StreamContent.ContentType.ECITEM

fun StreamAdapterItem.isEmptyItem(): Boolean =
    this is StreamAdapterItem.StreamEmptyItem ||
        this is StreamAdapterItem.StandpointStreamEmptyItem ||
        this is StreamAdapterItem.StandpointEmptyBannerItem

fun StreamAdapterItem?.isHomeNtk(): Boolean = this is StreamAdapterItem.HomeTabSuperNtk

/**
 * Every type other than ECITEM counts as news, so a newly added enum value is treated as news by
 * default.
 */
fun StreamContent.ContentType.isNewsContent(): Boolean = this != StreamContent.ContentType.ECITEM

/**
 * News split: VIDEO uses the video UI, while STORY, SLIDESHOW and WEBPAGE all use the story UI.
 */
fun StreamContent.ContentType.isNewsContentStoryUi(): Boolean =
    isNewsContent() && this != StreamContent.ContentType.VIDEO

fun StreamContent.ContentType.isNewsContentVideoUi(): Boolean =
    isNewsContent() && this == StreamContent.ContentType.VIDEO

fun StreamAdapterItem.isStreamContentItem(): Boolean =
    this is StreamAdapterItem.VideoItem ||
        this is StreamAdapterItem.StoryItem ||
        this is StreamAdapterItem.EcProductItem

/**
 * Converts this item into NTK items tagged with the given group label and id,
 * or null when the item type is not supported.
 */
fun StreamAdapterItem.toNtkGroupInnerItem(label: String? = null, ntkGroupId: String = ""): List<NtkItem>? {
    // Converts one content through WidgetResultParseHelper's toNtkItem extension, then stamps the
    // group id and label onto the result.
    val toNtkItem = { it: NewsStreamContent ->
        with(WidgetResultParseHelper) { it.toNtkItem() }.also { item ->
            item.ntkGroupId = ntkGroupId
            item.ntkGroupLabel = label
        }
    }
    // For HomeTabNtk, the existing NTK objects are mutated and returned in a new list, so the
    // caller's original items also get the label and id.
    return when (this) {
        is StreamAdapterItem.HomeTabNtk -> items.map { item ->
            item.ntkGroupLabel = label
            item.ntkGroupId = ntkGroupId
            item
        }
        is StreamAdapterItem.GridItem -> contentList.map(toNtkItem)
        is StreamAdapterItem.VideoItem -> listOf(toNtkItem(streamContent))
        is StreamAdapterItem.StoryItem -> listOf(toNtkItem(streamContent))
        else -> null
    }
}

/**
 * Matches enum names case-insensitively, so "video" gives VIDEO, and an unknown name gives null.
 */
fun String.toStreamContentType(): StreamContent.ContentType? =
    StreamContent.ContentType.entries.firstOrNull {
        // Locale.ROOT keeps lowercasing stable under locales such as Turkish, whose dotted and
        // dotless i would otherwise break matches.
        it.name.lowercase(Locale.ROOT) == this.lowercase(Locale.ROOT)
    }
