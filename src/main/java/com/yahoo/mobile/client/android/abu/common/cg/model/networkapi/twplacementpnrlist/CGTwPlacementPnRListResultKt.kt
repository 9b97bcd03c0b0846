/*
 * Turns a JSON response into a CGTwPlacementPnRListResult of typed assets. The public entry
 * toCGTwPlacementPnRListResult walks data.lightyearList.contentItems.items, takes each item's
 * licensedAssetV2.asset and hands it to toGCAsset, which picks a story, slideshow, video or
 * outlink builder from its contentType. Those builders share toContentAttributes and toCGImage,
 * which in turn reach into customizations, feature bars and image resolutions. Fields read with
 * get* calls are required and throw JSONException when absent, while opt* reads fall back to null,
 * false or a default. The functions keep no state, so they can be called in any order.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.twplacementpnrlist

import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGTransformedImage
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAsset
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAssetType
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGContentAttributes
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGCustomizations
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGEditorialOverrides
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGFeatureBar
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGImage
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGLiveEventInfo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGOutlink
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGSlideshow
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGStory
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideo
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGVideoLiveEventStatus
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable

import org.json.JSONObject

/**
 * Wraps the optional editorialOverrides object; a missing key gives a CGCustomizations whose
 * overrides are null.
 */
private fun JSONObject.toCGCustomizations(): CGCustomizations {
    val editorialOverrides = optJSONObject("editorialOverrides")?.toCGEditorialOverrides()

    return CGCustomizations(editorialOverrides)
}

private fun JSONObject.toCGEditorialOverrides(): CGEditorialOverrides {
    val featureBar = optJSONObject("feature_bar")?.toCGFeatureBar()

    return CGEditorialOverrides(featureBar)
}

private fun JSONObject.toCGFeatureBar(): CGFeatureBar {
    return CGFeatureBar(
        label = optStringNullable("label"),
        severity = optStringNullable("severity")
    )
}

/**
 * Width and height use -1 as a missing marker and then drop anything negative, so {"width": 0}
 * keeps 0 while a missing or negative width becomes null.
 */
private fun JSONObject.toCGImage(): CGImage {
    val url = optStringNullable("url")
    val width = optInt("width", -1).takeIf { it >= 0 }
    val height = optInt("height", -1).takeIf { it >= 0 }
    // Each resolution needs both url and tag, since getString throws JSONException without them,
    // but its width and height follow the same null rule as the top-level image.
    val resolutions = optJSONArray("resolutions")?.mapNotNullSafely {
        val resolutionUrl = it.getString("url")
        val resolutionWidth = it.optInt("width", -1).takeIf { value -> value >= 0 }
        val resolutionHeight = it.optInt("height", -1).takeIf { value -> value >= 0 }
        val tag = it.getString("tag")

        CGTransformedImage(resolutionUrl, resolutionWidth, resolutionHeight, tag)
    }

    return CGImage(
        url = url,
        width = width,
        height = height,
        resolutions = resolutions
    )
}

private fun JSONObject.toCGLiveEventInfo(): CGLiveEventInfo {
    val status = optStringNullable("status")?.let { CGVideoLiveEventStatus.fromString(it) }

    return CGLiveEventInfo(
        status = status
    )
}

private fun JSONObject.toCGOutlink(): CGOutlink {
    val updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime")
    val displayTime = optStringNullable("displayTime")
    val title = optStringNullable("title")
    val thumbnail = optJSONObject("thumbnail")?.toCGImage()
    // uuid and url are required here, unlike title and thumbnail.
    val uuid = getString("uuid")
    val url = getString("url")
    val provider = optJSONObject("provider")?.optStringNullable("displayName")
    // Only the first entry of authors is read; an empty array or a non-object first entry gives a
    // null author name.
    val author = optJSONArray("authors")?.optJSONObject(0)?.optStringNullable("displayName")
    // Outlinks are the only asset type whose contentAttributes are optional; the other builders
    // call getJSONObject and throw when it is absent.
    val contentAttributes = optJSONObject("contentAttributes")?.toContentAttributes()

    return CGOutlink(
        updatedTime = updatedTime,
        displayTime = displayTime,
        title = title,
        thumbnail = thumbnail,
        uuid = uuid,
        url = url,
        providerName = provider,
        authorName = author,
        contentAttributes = contentAttributes
    )
}

private fun JSONObject.toCGSlideshow(): CGSlideshow {
    val updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime")
    val contentAttributes = getJSONObject("contentAttributes").toContentAttributes()
    val title = optStringNullable("title")
    val uuid = getString("uuid")

    return CGSlideshow(
        updatedTime = updatedTime,
        contentAttributes = contentAttributes,
        title = title,
        uuid = uuid
    )
}

private fun JSONObject.toCGStory(): CGStory {
    val updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime")
    val contentAttributes = getJSONObject("contentAttributes").toContentAttributes()
    val title = optStringNullable("title")
    val uuid = getString("uuid")
    val isLiveBlog = optBoolean("isLiveBlog", false)

    return CGStory(
        updatedTime = updatedTime,
        contentAttributes = contentAttributes,
        title = title,
        uuid = uuid,
        isLiveBlog = isLiveBlog
    )
}

fun JSONObject.toCGTwPlacementPnRListResult(): CGTwPlacementPnRListResult {
    // Every step of this path is required: a missing data, lightyearList, contentItems or items
    // key throws JSONException out of this function, while each item's own lookup of
    // licensedAssetV2.asset runs inside the mapNotNullSafely lambda.
    val items = getJSONObject("data")
        .getJSONObject("lightyearList")
        .getJSONObject("contentItems")
        .getJSONArray("items")
        .mapNotNullSafely { item -> item.getJSONObject("licensedAssetV2").getJSONObject("asset").toGCAsset() }

    return CGTwPlacementPnRListResult(
        items = items
    )
}

private fun JSONObject.toCGVideo(): CGVideo {
    val updatedTime = optJSONObject("assetAttributes")?.optStringNullable("updatedTime")
    val contentAttributes = getJSONObject("contentAttributes").toContentAttributes()
    // A missing duration becomes null rather than -1, and so does a negative one.
    val duration = optInt("duration", -1).takeIf { it >= 0 }
    val liveVideoInfo = optJSONObject("liveVideo")?.toCGLiveEventInfo()
    val title = optStringNullable("title")
    val uuid = getString("uuid")

    return CGVideo(
        updatedTime = updatedTime,
        contentAttributes = contentAttributes,
        duration = duration,
        liveVideo = liveVideoInfo,
        title = title,
        uuid = uuid
    )
}

private fun JSONObject.toContentAttributes(): CGContentAttributes {
    val canonicalUrl = optStringNullable("canonicalUrl")
    // With no default given, optInt yields 0 when canvassCommentCount is missing, so an absent
    // count and a real zero look the same.
    val commentCount = optInt("canvassCommentCount")
    val clickthroughUrl = optStringNullable("clickthroughUrl")
    val isHosted = optBoolean("isHosted", false)
    val provider = optJSONObject("provider")?.optStringNullable("displayName")
    val publishTime = optStringNullable("publishTime")
    val thumbnail = optJSONObject("thumbnail")?.toCGImage()
    val overrideTitle = optStringNullable("overrideTitle")
    // Only the first customizations entry is used; later entries are ignored.
    val customizations = optJSONArray("customizations")?.optJSONObject(0)?.toCGCustomizations()

    // description and summary are never filled from this response and are always null.
    return CGContentAttributes(
        canonicalUrl = canonicalUrl,
        canvassCommentCount = commentCount,
        clickthroughUrl = clickthroughUrl,
        description = null,
        isHosted = isHosted,
        providerName = provider,
        publishTime = publishTime,
        thumbnail = thumbnail,
        summary = null,
        overrideTitle = overrideTitle,
        customizations = customizations
    )
}

private fun JSONObject.toGCAsset(): CGAsset {
    val contentTypeString = this.getString("contentType")
    // An unrecognised contentType, for which fromString returns null, is rejected with
    // IllegalArgumentException instead of being skipped here.
    val contentType = CGAssetType.fromString(contentTypeString) ?: throw IllegalArgumentException("Unsupported content type: $contentTypeString")

    // The when has no else branch, so adding a CGAssetType constant stops this from compiling
    // until a builder is mapped to it.
    return when (contentType) {
        CGAssetType.STORY -> this.toCGStory()
        CGAssetType.SLIDESHOW -> this.toCGSlideshow()
        CGAssetType.VIDEO -> this.toCGVideo()
        CGAssetType.OUTLINK -> this.toCGOutlink()
    }
}
