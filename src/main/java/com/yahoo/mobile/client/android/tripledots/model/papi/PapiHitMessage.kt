/*
 * Parcelable group of TDSMessage items under a type string, with a resultsTotal count.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

import kotlinx.parcelize.Parcelize

/**
 * Only resultsTotal has no default, so every construction must supply it.
 */
@Parcelize
data class PapiHitMessage(
    var type: String? = null,
    var messages: List<TDSMessage>? = null,
    val resultsTotal: Int): Parcelable {
}
