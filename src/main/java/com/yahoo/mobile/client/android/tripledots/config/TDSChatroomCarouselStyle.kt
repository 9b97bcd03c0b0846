/*
 * Parcelable carousel styling: optional start and end padding in dp, null when unset, and whether
 * children are clipped to that padding.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import androidx.annotation.Dimension

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSChatroomCarouselStyle(
    @param:Dimension(unit = Dimension.DP)
    val paddingStart: Int? = null,
    @param:Dimension(unit = Dimension.DP)
    val paddingEnd: Int? = null,
    val clipToPadding: Boolean = false
) : Parcelable
