/*
 * Holds the list of assets parsed from a placement list response.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.twplacementpnrlist

import com.yahoo.mobile.client.android.abu.common.cg.model.networkapi.CGAsset

data class CGTwPlacementPnRListResult(
    val items: List<CGAsset>
)
