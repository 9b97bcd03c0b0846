/*
 * Describes an external link asset. Only uuid and url are required, the other fields may be null,
 * and its content type defaults to OUTLINK.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGOutlink(
    val updatedTime: String?,
    val displayTime: String?,
    val title: String?,
    val thumbnail: CGImage?,
    val uuid: String,
    val url: String,
    val providerName: String?,
    val authorName: String?,
    val contentAttributes: CGContentAttributes? = null,
    override val contentType: CGAssetType = CGAssetType.OUTLINK
) : CGAsset
