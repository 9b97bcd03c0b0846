/*
 * Parcelable detail entry for a TDSError, holding an optional invalid value and message.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSDetail(
    val invalidValue: String? = null,
    val message: String? = null
) : Parcelable
