/*
 * Turns a Lumos stream JSON response into typed asset models and reads its pagination block. The
 * public entry point walks data.lumosStream.assetStream, unwraps each element's
 * licensedAssetV2.asset object, and hands it to a dispatcher that picks a per-type builder from
 * contentType. The builders share helpers for content attributes, images and live-event info.
 * Required fields are read with get*, so a missing one throws, while optional ones fall back to
 * null or a default.
 */
@file:JvmName("CGLumosStreamResultKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.lumosstream

import com.yahoo.mobile.client.android.abu.common.cg.model.lumos.CGLumosPagination
import com.yahoo.mobile.client.android.abu.common.cg.model.lumos.toCGLumosPagination
import com.yahoo.mobile.client.android.abu.common.cg.model.mysterio.CGTransformedImage
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAsset
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAssetType
import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGContentAttributes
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
 * Every level is read with optJSONObject, so a response missing data, lumosStream or pagination
 * yields null instead of throwing.
 */
fun JSONObject.getLumosPagination(): CGLumosPagination? =
    optJSONObject("data")
        ?.optJSONObject("lumosStream")
        ?.optJSONObject("pagination")
        ?.toCGLumosPagination()

/**
 * Unlike pagination, the path down to assetStream is required: getJSONObject or getJSONArray
 * throws JSONException if any level is absent. Each element must contain licensedAssetV2.asset,
 * and what happens when an element throws is decided by mapNotNullSafely.
 */
fun JSONObject.toCGLumosStreamResult(): CGLumosStreamResult = CGLumosStreamResult(
    stream = getJSONObject("data")
        .getJSONObject("lumosStream")
        .getJSONArray("assetStream")
        .mapNotNullSafely { toGCAsset(it.getJSONObject("licensedAssetV2").getJSONObject("asset")) }
)

// Throws IllegalArgumentException when the content type cannot be resolved to a CGAssetType
private fun toGCAsset(json: JSONObject): CGAsset {
    val type = CGAssetType.fromString(json.getString("contentType"))
    // There is no else branch: the four types plus null cover every case, so adding a CGAssetType
    // value needs its own branch here for this expression to compile.
    return when (type) {
        CGAssetType.STORY -> toCGStory(json)
        CGAssetType.SLIDESHOW -> toCGSlideshow(json)
        CGAssetType.VIDEO -> toCGVideo(json)
        CGAssetType.OUTLINK -> toCGOutlink(json)
        null -> throw IllegalArgumentException("Unsupported content type: $type")
    }
}

/**
 * uuid and contentAttributes are required and throw when absent. updatedTime is null when
 * assetAttributes is missing, and isLiveBlog defaults to false.
 */
private fun toCGStory(json: JSONObject): CGStory = CGStory(
    updatedTime = json.optJSONObject("assetAttributes")
        ?.optStringNullable("modifiedTime"),
    contentAttributes = json.getJSONObject("contentAttributes")
        .toContentAttributes(),
    title = json.optStringNullable("title"),
    uuid = json.getString("uuid"),
    isLiveBlog = json.optBoolean("isLiveBlog", false)
)

private fun toCGSlideshow(json: JSONObject): CGSlideshow = CGSlideshow(
    updatedTime = json.optJSONObject("assetAttributes")
        ?.optStringNullable("modifiedTime"),
    contentAttributes = json.getJSONObject("contentAttributes")
        .toContentAttributes(),
    title = json.optStringNullable("title"),
    uuid = json.getString("uuid")
)

private fun toCGVideo(json: JSONObject): CGVideo = CGVideo(
    updatedTime = json.optJSONObject("assetAttributes")
        ?.optStringNullable("modifiedTime"),
    contentAttributes = json.getJSONObject("contentAttributes")
        .toContentAttributes(),
    duration = json.optInt("duration", -1)
        .takeIf { it >= 0 },
    liveVideo = json.optJSONObject("liveVideo")
        ?.toCGLiveEventInfo(),
    title = json.optStringNullable("title"),
    uuid = json.getString("uuid"),
)

/**
 * Unlike the other builders, an outlink reads thumbnail and provider from the asset itself rather
 * than from contentAttributes, and both uuid and url are required.
 */
private fun toCGOutlink(json: JSONObject): CGOutlink = CGOutlink(
    updatedTime = json.optJSONObject("assetAttributes")
        ?.optStringNullable("modifiedTime"),
    displayTime = json.optStringNullable("displayTime"),
    title = json.optStringNullable("title"),
    thumbnail = json.optJSONObject("thumbnail")
        ?.toCGImage(),
    uuid = json.getString("uuid"),
    url = json.getString("url"),
    providerName = json.optJSONObject("provider")
        ?.optStringNullable("displayName"),
    authorName = json.optJSONObject("author")
        ?.optStringNullable("displayName"),
)

private fun JSONObject.toContentAttributes(): CGContentAttributes = CGContentAttributes(
    canonicalUrl = optStringNullable("canonicalUrl"),
    canvassCommentCount = optInt("canvassCommentCount"),
    clickthroughUrl = optStringNullable("clickthroughUrl"),
    description = optStringNullable("description"),
    isHosted = optBoolean("isHosted", false),
    providerName = optJSONObject("provider")
        ?.optStringNullable("displayName"),
    publishTime = optStringNullable("publishTime"),
    thumbnail = optJSONObject("thumbnail")
        ?.toCGImage(),
    summary = optStringNullable("summary"),
    overrideTitle = optStringNullable("overrideTitle"),
)

/**
 * Width and height are never filled, neither for the image nor for any resolution. Each resolution
 * entry must have url and transformLabel.
 */
private fun JSONObject.toCGImage(): CGImage = CGImage(
    url = optStringNullable("url"),
    width = null,
    height = null,
    resolutions = optJSONArray("resolutions")
        ?.mapNotNullSafely {
            CGTransformedImage(
                url = it.getString("url"),
                width = null,
                height = null,
                transformLabel = it.getString("transformLabel"),
            )
        },
)

private fun JSONObject.toCGLiveEventInfo(): CGLiveEventInfo = CGLiveEventInfo(
    status = optStringNullable("status")
        ?.let { CGVideoLiveEventStatus.fromString(it) },
)
