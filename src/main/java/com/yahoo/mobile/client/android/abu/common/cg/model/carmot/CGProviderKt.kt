/*
 * Builds a CGProvider from JSON, reading all four fields with optStringNullable so that each of
 * them may be null.
 */
@file:JvmName("CGProviderKt")

package com.yahoo.mobile.client.android.abu.common.cg.model.carmot

import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable
import org.json.JSONObject

fun JSONObject.toCGProvider(): CGProvider {
    return CGProvider(
        optStringNullable("id"),
        optStringNullable("displayName"),
        optStringNullable("sourceId"),
        optStringNullable("url")
    )
}
