/*
 * Holds one page's parsed licensed assets and its expId.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.carmot.mainstream

internal data class CGMainStreamResult(
    val stream: List<CGLicensedAsset>,
    val expId: String?,
)
