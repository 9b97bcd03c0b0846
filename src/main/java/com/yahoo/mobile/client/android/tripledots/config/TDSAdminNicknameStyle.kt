/*
 * Holds optional admin nickname styling as a parcelable value, with every field defaulting to
 * null.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSAdminNicknameStyle(
    val textColor: Int? = null,
    val backgroundResourceId: Int? = null,
    val iconResourceId: Int? = null
) : Parcelable
