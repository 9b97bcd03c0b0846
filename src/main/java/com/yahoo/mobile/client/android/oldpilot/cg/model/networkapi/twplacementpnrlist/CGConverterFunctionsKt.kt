/*
 * Turns a placement list result into NTK items via the shared converter, an optional breaking-news
 * block, or app widget items. Both local converters switch over four asset kinds: story, slideshow
 * and video read title, link and extras from contentAttributes, while outlinks use their own
 * fields. An item without a usable link is dropped, and the rest of the list is still converted.
 * The breaking-news conversion returns null instead of an empty block.
 */
package com.yahoo.mobile.client.android.oldpilot.cg.model.networkapi.twplacementpnrlist

import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.getByLabel
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGFeatureBar
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGOutlink
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGSlideshow
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGStory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.twplacementpnrlist.CGTwPlacementPnRListResult
import com.yahoo.mobile.client.android.oldpilot.appwidget.ntk.uimodel.NtkAppWidgetItem
import com.yahoo.mobile.client.android.oldpilot.cg.model.toNtkItemList
import com.yahoo.mobile.client.android.oldpilot.newsland.adapter.model.StreamAdapterItem
import com.yahoo.mobile.client.android.oldpilot.view.ntk.NtkItem

/**
 * Converts [CGTwPlacementPnRListResult] to a list of NtkItem.
 */
internal fun CGTwPlacementPnRListResult.toNtkItemList(): List<NtkItem> {
    return items.toNtkItemList()
}

/**
 * Converts [CGTwPlacementPnRListResult] to [StreamAdapterItem.BreakingNews], or null when
 * no item has a non-blank URL.
 */
internal fun CGTwPlacementPnRListResult.toBreakingNews(): StreamAdapterItem.BreakingNews? {
    // Each item first becomes a (title, url, feature bar) triple, so all four asset kinds share
    // the filtering and mapping below.
    val breakingNewsItems =
        items.map { item ->
            val title: String
            // These have no initial values, so every branch of the when must assign all three.
            // Adding an item subtype means adding a branch here.
            val url: String?
            val audience: CGFeatureBar?

            when (item) {
                is CGStory -> {
                    // The editorial override title is used before the asset title. An asset with
                    // neither gets an empty title and is not dropped.
                    title = item.contentAttributes.overrideTitle
                        ?: item.title
                        ?: ""
                    // The clickthrough URL is used before the canonical URL. If both are null, the
                    // filter below removes the item.
                    url = item.contentAttributes.clickthroughUrl
                        ?: item.contentAttributes.canonicalUrl
                    // Any step of this chain may be null. The item then gets an empty label and
                    // Normal severity.
                    audience = item.contentAttributes
                        .customizations
                        ?.editorialOverrides
                        ?.feature_bar
                }

                is CGSlideshow -> {
                    title = item.contentAttributes.overrideTitle
                        ?: item.title
                        ?: ""
                    url = item.contentAttributes.clickthroughUrl
                        ?: item.contentAttributes.canonicalUrl
                    audience = item.contentAttributes
                        .customizations
                        ?.editorialOverrides
                        ?.feature_bar
                }

                is CGVideo -> {
                    title = item.contentAttributes.overrideTitle
                        ?: item.title
                        ?: ""
                    url = item.contentAttributes.clickthroughUrl
                        ?: item.contentAttributes.canonicalUrl
                    audience = item.contentAttributes
                        .customizations
                        ?.editorialOverrides
                        ?.feature_bar
                }

                is CGOutlink -> {
                    // Outlinks carry title and url directly, with no override title and no
                    // canonical fallback.
                    title = item.title ?: ""
                    url = item.url
                    // Unlike the other kinds, contentAttributes itself is nullable here, hence the
                    // extra safe call.
                    audience = item.contentAttributes
                        ?.customizations
                        ?.editorialOverrides
                        ?.feature_bar
                }
            }

            // The next step drops blank URLs such as "" or "  " along with nulls. That is why the
            // !! in the mapping cannot fail.
            Triple(title, url, audience)
        }
            .filter { (_, itemUrl, _) ->
                itemUrl != null && itemUrl.isNotBlank()
            }
            .map { (title, itemUrl, audience) ->
                StreamAdapterItem.BreakingNews.Item(
                    label = audience?.label ?: "",
                    title = title,
                    linkUrl = itemUrl!!,
                    severity = audience
                        ?.severity
                        ?.let {
                            // Severity is matched against each entry's fieldValue. An unknown or
                            // missing value falls back to Normal.
                            StreamAdapterItem.BreakingNews.Severity.entries.find { entry ->
                                entry.fieldValue == it
                            }
                        }
                        ?: StreamAdapterItem.BreakingNews.Severity.Normal
                )
            }

    // This is empty when no items came in or when none had a URL. Either way the result is null,
    // not a block with no entries.
    return if (breakingNewsItems.isEmpty()) {
        null
    } else {
        StreamAdapterItem.BreakingNews(breakingNewsItems)
    }
}

/**
 * Converts [CGTwPlacementPnRListResult] to a list of NtkAppWidgetItem, skipping assets
 * without a thumbnail URL for the given resolution or without a clickthrough URL.
 */
internal fun CGTwPlacementPnRListResult.toNtkAppWidgetItemList(
    imageResolution: StreamAdapterItem.ThumbnailResolution
): List<NtkAppWidgetItem> {
    // mapNotNull drops an asset when its thumbnail, the resolution found for the requested label,
    // or that resolution's URL is null. For the first three kinds it is also dropped when both
    // clickthrough and canonical URLs are null.
    return items.mapNotNull { lumosAsset ->
        when (lumosAsset) {
            is CGStory -> {
                // The thumbnail URL comes from the resolution that getByLabel finds for
                // imageResolution.resolution. A null anywhere in the chain skips the asset.
                lumosAsset.contentAttributes.thumbnail
                    ?.resolutions
                    ?.getByLabel(imageResolution.resolution)
                    ?.url
                    ?.let { thumbnailUrl ->
                        NtkAppWidgetItem(
                            id = lumosAsset.uuid,
                            title = lumosAsset.contentAttributes.overrideTitle
                                ?: lumosAsset.title
                                ?: "",
                            imageUrl = thumbnailUrl,
                            url = lumosAsset.contentAttributes.clickthroughUrl
                                ?: lumosAsset.contentAttributes.canonicalUrl
                                ?: return@mapNotNull null,
                            provider = lumosAsset.contentAttributes.providerName ?: ""
                        )
                    }
            }

            is CGSlideshow -> {
                // As with stories, return@mapNotNull null inside let skips only this asset. It
                // leaves the mapNotNull lambda, which works because let is inline.
                lumosAsset.contentAttributes.thumbnail
                    ?.resolutions
                    ?.getByLabel(imageResolution.resolution)
                    ?.url
                    ?.let { thumbnailUrl ->
                        NtkAppWidgetItem(
                            id = lumosAsset.uuid,
                            title = lumosAsset.contentAttributes.overrideTitle
                                ?: lumosAsset.title
                                ?: "",
                            imageUrl = thumbnailUrl,
                            url = lumosAsset.contentAttributes.clickthroughUrl
                                ?: lumosAsset.contentAttributes.canonicalUrl
                                ?: return@mapNotNull null,
                            provider = lumosAsset.contentAttributes.providerName ?: ""
                        )
                    }
            }

            is CGVideo -> {
                // Videos follow the story rules. The id is the asset uuid, and the provider
                // defaults to an empty string.
                lumosAsset.contentAttributes.thumbnail
                    ?.resolutions
                    ?.getByLabel(imageResolution.resolution)
                    ?.url
                    ?.let { thumbnailUrl ->
                        NtkAppWidgetItem(
                            id = lumosAsset.uuid,
                            title = lumosAsset.contentAttributes.overrideTitle
                                ?: lumosAsset.title
                                ?: "",
                            imageUrl = thumbnailUrl,
                            url = lumosAsset.contentAttributes.clickthroughUrl
                                ?: lumosAsset.contentAttributes.canonicalUrl
                                ?: return@mapNotNull null,
                            provider = lumosAsset.contentAttributes.providerName ?: ""
                        )
                    }
            }

            is CGOutlink -> {
                // Outlinks read thumbnail and provider from their own fields and pass url straight
                // through, with no clickthrough or canonical fallback.
                lumosAsset.thumbnail
                    ?.resolutions
                    ?.getByLabel(imageResolution.resolution)
                    ?.url
                    ?.let { thumbnailUrl ->
                        NtkAppWidgetItem(
                            id = lumosAsset.uuid,
                            title = lumosAsset.title ?: "",
                            imageUrl = thumbnailUrl,
                            url = lumosAsset.url,
                            provider = lumosAsset.providerName ?: ""
                        )
                    }
            }
        }
    }
}
