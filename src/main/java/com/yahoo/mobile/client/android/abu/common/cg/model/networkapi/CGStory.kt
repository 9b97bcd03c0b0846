/*
 * Holds one story asset with a live-blog flag; contentType defaults to STORY when it is left out.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGStory(
    val updatedTime: String?,
    val contentAttributes: CGContentAttributes,
    val title: String?,
    val uuid: String,
    val isLiveBlog: Boolean,
    override val contentType: CGAssetType = CGAssetType.STORY
) : CGAsset
