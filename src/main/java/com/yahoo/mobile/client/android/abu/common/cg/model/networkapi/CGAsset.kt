package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

/**
 * These are the expected fields
 *
 * Even if some of them may not show in the API response, the client will always assume it's there.
 */
sealed interface CGAsset {
    /**
     * Non-null even though the API may omit it, so parsing must always supply a type.
     */
    val contentType: CGAssetType
}
