package com.dratemex.mobile.client.android.mediaitemprovider.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Dimensions of a player.
 */

@Parcelize
data class PlayerDimensions(
    val height: Long,
    val width: Long
) : Parcelable
