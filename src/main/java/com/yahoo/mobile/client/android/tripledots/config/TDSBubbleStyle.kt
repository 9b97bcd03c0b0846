/*
 * Parcelable bubble styling whose only setting, the admin nickname style, defaults to an all-null
 * style.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSBubbleStyle(
    val adminNicknameStyle: TDSAdminNicknameStyle = TDSAdminNicknameStyle()
) : Parcelable
