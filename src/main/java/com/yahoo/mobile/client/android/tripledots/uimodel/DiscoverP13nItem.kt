/*
 * Wraps a TDSBizConnectEntity with display flags; isFriend is a var, so it can change after
 * construction.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity

data class DiscoverP13nItem(
    val entity: TDSBizConnectEntity,
    var isFriend: Boolean = false,
    val isRecommendation: Boolean = false
)
