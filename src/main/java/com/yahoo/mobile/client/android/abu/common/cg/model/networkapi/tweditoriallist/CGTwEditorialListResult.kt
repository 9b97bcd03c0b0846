/*
 * Parses an editorial-list JSON response into typed assets, pagination info and a list title.
 * toCGTwEditorialListResult walks data.lightyearList.contentItems.items and unwraps each item's
 * licensedAssetV2.asset. It then dispatches on contentType to a story, slideshow, video or outlink
 * builder, and those builders share helpers for content attributes, images and live-event status.
 * The pagination and title readers use opt lookups, so missing nodes yield null, while the item
 * path uses get lookups that throw JSONException when a node is absent.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.tweditoriallist

import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGTransformedImage
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAsset
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAssetType
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGContentAttributes
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGImage
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGLightyearListPagination
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGLiveEventInfo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGOutlink
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGSlideshow
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGStory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideoLiveEventStatus
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.toCursorPageInfo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.toOffsetPageInfo
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

data class CGTwEditorialListResult(val items: List<CGAsset>)

/**
 * Both pagination styles come from the same contentItems node: cursor info from
 * itemsConnection.pageInfo and offset info from contentItems.pageInfo. Either is null when its
 * node is absent, and both are null if data, lightyearList or contentItems is missing.
 */
fun JSONObject.getCGPaginationInfo(): CGLightyearListPagination {
    val contentItems = optJSONObject("data")
        ?.optJSONObject("lightyearList")?.optJSONObject("contentItems")
    return CGLightyearListPagination(
        cursorPageInfo = contentItems
            ?.optJSONObject("itemsConnection")?.optJSONObject("pageInfo")
            ?.toCursorPageInfo(),
        offsetPageInfo = contentItems?.optJSONObject("pageInfo")?.toOffsetPageInfo())
}

/**
 * Yields null when data or listMeta is absent; otherwise the result depends on what
 * optStringNullable returns for title.
 */
fun JSONObject.getTwEditorialListName(): String? =
    optJSONObject("data")?.optJSONObject("listMeta")?.optStringNullable("title")

/**
 * Unlike the pagination reader, this uses getJSONObject and getJSONArray, so a missing data,
 * lightyearList, contentItems or items node throws before any item is mapped.
 */
fun JSONObject.toCGTwEditorialListResult(): CGTwEditorialListResult =
    CGTwEditorialListResult(
        items = getJSONObject("data")
            .getJSONObject("lightyearList")
            .getJSONObject("contentItems")
            .getJSONArray("items").mapNotNullSafely { itemJson ->
                itemJson.toLicensedCGAsset()
            }
    )

/**
 * Each item must wrap its asset in licensedAssetV2.asset; if either object is missing,
 * getJSONObject throws JSONException.
 */
private fun JSONObject.toLicensedCGAsset(): CGAsset =
    getJSONObject("licensedAssetV2").getJSONObject("asset").toCGAsset()


private fun JSONObject.toCGAsset(): CGAsset {
    val contentType = getString("contentType")
    // contentType is required, since getString throws if it is absent; an unrecognised value makes
    // fromString return null, which throws IllegalArgumentException.
    return when (val type = CGAssetType.fromString(contentType)) {
        CGAssetType.STORY -> toCGStory()
        CGAssetType.SLIDESHOW -> toCGSlideshow()
        CGAssetType.VIDEO -> toCGVideo()
        CGAssetType.OUTLINK -> toCGOutlink()
        null -> throw IllegalArgumentException("Unsupported content type: $type")
    }
}

/**
 * canvassCommentCount falls back to 0 via optInt and isHosted to false; providerName and thumbnail
 * are null when their objects are absent.
 */
private fun JSONObject.toContentAttributes(): CGContentAttributes =
    CGContentAttributes(

        canonicalUrl = optStringNullable("canonicalUrl"),
        canvassCommentCount = optInt("canvassCommentCount"),
        clickthroughUrl = optStringNullable("clickthroughUrl"),
        description = optStringNullable("description"),
        isHosted = optBoolean("isHosted", false),
        providerName = optJSONObject("provider")?.optStringNullable("displayName"),
        publishTime = optStringNullable("publishTime"),
        thumbnail = optJSONObject("thumbnail")?.toCGImage(),
        summary = optStringNullable("summary"),
        overrideTitle = optStringNullable("overrideTitle")
    )

/**
 * -1 serves as the default so that absent or negative dimensions become null, e.g. width 0 stays 0
 * while a missing width or width -5 becomes null; resolutions is null when the array is absent.
 */
private fun JSONObject.toCGImage(): CGImage =
    CGImage(
        url = optStringNullable("url"),
        width = optInt("width", -1).let { if (it < 0) null else it },
        height = optInt("height", -1).let { if (it < 0) null else it },
        resolutions = optJSONArray("resolutions")?.mapNotNullSafely { it.toCGTransformedImage() }
    )

/**
 * url and tag are required; getString throws JSONException if either is missing.
 */
private fun JSONObject.toCGTransformedImage() =
    CGTransformedImage(
        url = getString("url"),
        width = optInt("width", -1).let { if (it < 0) null else it },
        height = optInt("height", -1).let { if (it < 0) null else it },
        transformLabel = getString("tag")
    )

/**
 * status stays null when the key is missing; otherwise it is whatever
 * CGVideoLiveEventStatus.fromString returns.
 */
private fun JSONObject.toCGLiveEventInfo() =
    CGLiveEventInfo(status = optStringNullable("status")?.let {
        CGVideoLiveEventStatus.fromString(it)
    })

/**
 * duration follows the same -1 rule as image sizes; contentAttributes and uuid are required.
 */
private fun JSONObject.toCGVideo() =
    CGVideo(
        updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime"),
        contentAttributes = getJSONObject("contentAttributes").toContentAttributes(),
        duration = optInt("duration", -1).let { if (it < 0) null else it },
        liveVideo = optJSONObject("liveVideo")?.toCGLiveEventInfo(),
        title = optStringNullable("title"),
        uuid = getString("uuid")
    )

/**
 * Outlinks carry their own thumbnail, provider and author fields instead of contentAttributes;
 * uuid and url are required.
 */
private fun JSONObject.toCGOutlink() =
    CGOutlink(
        updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime"),
        displayTime = optStringNullable("displayTime"),
        title = optStringNullable("title"),
        thumbnail = optJSONObject("thumbnail")?.toCGImage(),
        uuid = getString("uuid"),
        url = getString("url"),
        providerName = optJSONObject("provider")?.optStringNullable("displayName"),
        authorName = optJSONObject("author")?.optStringNullable("displayName")
    )

private fun JSONObject.toCGSlideshow() =
    CGSlideshow(
        updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime"),
        contentAttributes = getJSONObject("contentAttributes").toContentAttributes(),
        title = optStringNullable("title"),
        uuid = getString("uuid")
    )

/**
 * isLiveBlog defaults to false when absent; contentAttributes and uuid are required, as for
 * slideshows and videos.
 */
private fun JSONObject.toCGStory() =
    CGStory(
        updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime"),
        contentAttributes = getJSONObject("contentAttributes").toContentAttributes(),
        title = optStringNullable("title"),
        uuid = getString("uuid"),
        isLiveBlog = optBoolean("isLiveBlog", false)
    )
