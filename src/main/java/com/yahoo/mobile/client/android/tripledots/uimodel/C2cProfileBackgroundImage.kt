/*
 * Pairs a user's background image with an optional cached Uri, null by default, as a Parcelable.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.net.Uri
import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import kotlinx.parcelize.Parcelize

@Parcelize
data class C2cProfileBackgroundImage(val image: TDSImUser.BackgroundImage, val cachedUri: Uri? = null) : Parcelable
