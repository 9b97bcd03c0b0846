package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

/**
 * The URL-to-UUID lookup result.
 *
 * @property assetUuid UUID of the contextual asset based on the submitted URL.
 * @property assetType Type of the contextual asset.
 */
data class CGUrlToUuidResult(
    val assetUuid: String,
    val assetType: String
)
