/*
 * Wraps a nullable list of user profiles in one parcelable value.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserInfoData(
    val users: List<UserInfo>?
) : Parcelable
