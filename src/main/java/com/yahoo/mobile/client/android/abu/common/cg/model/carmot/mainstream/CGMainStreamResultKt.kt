/*
 * Reads a mainstream response rooted at data.main, using only the first stream entry.
 * getJarvisPagination walks that path null-safely and yields null when any level is missing.
 * toCGMainStreamResult instead throws JSONException when data, main or carmotHits is absent.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream

import com.yahoo.mobile.client.android.abu.common.cg.model.jarvis.CGJarvisPagination
import com.yahoo.mobile.client.android.abu.common.cg.model.jarvis.toCGJarvisPagination
import com.yahoo.mobile.client.android.abu.common.utils.mapNotNullSafely
import com.yahoo.mobile.client.android.abu.common.utils.optStringNullable

import org.json.JSONObject

/**
 * Pagination is taken from stream[0] itself, not from its carmotHits.
 */
public fun JSONObject.getJarvisPagination(): CGJarvisPagination? =
    optJSONObject("data")
        ?.optJSONObject("main")
        ?.optJSONArray("stream")
        ?.optJSONObject(0)
        ?.toCGJarvisPagination()

internal fun JSONObject.toCGMainStreamResult(): CGMainStreamResult {
    // main is fetched once and reused for both stream and expId.
    val main = getJSONObject("data").getJSONObject("main")
    return CGMainStreamResult(
        stream = main
            .getJSONArray("stream").optJSONObject(0)
            .getJSONArray("carmotHits")
            .mapNotNullSafely {
                // Each hit needs hit.licensedCarmotData.carmotData. Any missing level or invalid
                // field throws inside this lambda, and mapNotNullSafely decides what happens to
                // that hit.
                CGLicensedAsset(
                    carmotData = it
                        .getJSONObject("hit")
                        .getJSONObject("licensedCarmotData")
                        .getJSONObject("carmotData")
                        .toCGCarmotData(),
                )
            },
        expId = main.optStringNullable("expId"),
    )
}
