/*
 * Parcelable holder for a reassignable, nullable TDSImUser list that is null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ImUsers(
    var users: List<TDSImUser>? = null
) : Parcelable
