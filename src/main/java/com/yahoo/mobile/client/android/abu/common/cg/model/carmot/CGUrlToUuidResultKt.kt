/*
 * Extracts an asset UUID and type from a response nested under data.assetLookup.assetRef,
 * returning null when a level is absent.
 */
@file:JvmName("CGUrlToUuidResultKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

internal fun JSONObject.toCGUrlToUuidResult(): CGUrlToUuidResult? {
    val assetRef = this.optJSONObject("data")
        ?.optJSONObject("assetLookup")
        ?.optJSONObject("assetRef")
        ?: return null

    // Each return null here exits the whole function, so a result is built only when both strings
    // are present.
    return CGUrlToUuidResult(
        assetUuid = assetRef.optStringNullable("assetUuid") ?: return null,
        assetType = assetRef.optStringNullable("assetType") ?: return null,
    )
}
