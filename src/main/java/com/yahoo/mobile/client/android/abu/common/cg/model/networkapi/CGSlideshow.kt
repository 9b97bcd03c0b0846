/*
 * Holds one slideshow asset; contentType defaults to SLIDESHOW, so callers need not pass it.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGSlideshow(
    val updatedTime: String?,
    val contentAttributes: CGContentAttributes,
    val title: String?,
    val uuid: String,
    override val contentType: CGAssetType = CGAssetType.SLIDESHOW
) : CGAsset
