/*
 * Holds one video asset, where duration and live-event info may be null; contentType defaults to
 * VIDEO.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGVideo(
    val updatedTime: String?,
    val contentAttributes: CGContentAttributes,
    val duration: Int?,
    val liveVideo: CGLiveEventInfo?,
    val title: String?,
    val uuid: String,
    override val contentType: CGAssetType = CGAssetType.VIDEO
) : CGAsset
