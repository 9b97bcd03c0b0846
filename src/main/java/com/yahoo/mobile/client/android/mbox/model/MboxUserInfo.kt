/*
 * Parcelable pair of a cookie string and a guid string describing a user.
 */
package com.yahoo.mobile.client.android.mbox.model

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class MboxUserInfo(val cookie: String, val guid: String) : Parcelable
