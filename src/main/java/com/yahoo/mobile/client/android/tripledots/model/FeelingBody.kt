/*
 * Wraps a list of feeling types with counts; each entry is Parcelable alone.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

data class FeelingBody(val imFeeling: List<ImFeeling>) {
    @Parcelize
    data class ImFeeling(
        val type: String,
        val count: Int
    ) : Parcelable
}
