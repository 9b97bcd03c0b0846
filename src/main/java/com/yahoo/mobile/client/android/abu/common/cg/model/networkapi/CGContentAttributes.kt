/*
 * Holds a content item's attributes, all nullable; only customizations has a default, so callers
 * must pass every other field when constructing it.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGContentAttributes(
    val canonicalUrl: String?,
    val canvassCommentCount: Int?,
    val clickthroughUrl: String?,
    val description: String?,
    val isHosted: Boolean?,
    val providerName: String?,
    val publishTime: String?,
    val thumbnail: CGImage?,
    val summary: String?,
    val overrideTitle: String?,
    val customizations: CGCustomizations? = null,
)
