/*
 * Holds a badge's optional icon URL; @Parcelize generates its Parcelable implementation.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSBizConnectBadge(
    val iconUrl: String? = null,
) : Parcelable
