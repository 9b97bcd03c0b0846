/*
 * A Parcelable enum that pairs each activity stream kind with a string value.
 */
package com.yahoo.canvass.userprofile.enums

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
enum class  ActivityStreamType(val value: String) : Parcelable {
    USER_ACTIVITY("userActivity"),
    FOLLOWING_ACTIVITY("followingActivity")
}
