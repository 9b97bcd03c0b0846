/*
 * Holds the assets parsed from one Lumos stream JSON response.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.lumosstream

import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAsset

data class CGLumosStreamResult(
    val stream: List<CGAsset>
)
