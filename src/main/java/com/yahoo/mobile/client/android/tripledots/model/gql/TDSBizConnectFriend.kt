/*
 * Holds one friend record whose loyalty result stays private, so code in the same module sees only
 * its experience points.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSBizConnectFriend(
    val property: String? = null,
    val region: String? = null,
    val targetId: String? = null,
    val isFriend: Boolean? = null,
    val entity: TDSBizConnectEntity? = null,
    private val loyaltyResult: TDSLoyaltyResult? = null
) : Parcelable {
    /**
     * Yields 0 when loyaltyResult, or its experiencePoint, is null.
     */
    internal val experiencePoints get() = loyaltyResult?.experiencePoint ?: 0
}
