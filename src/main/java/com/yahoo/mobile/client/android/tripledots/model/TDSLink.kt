/*
 * Parcelable link record. Both strings default to null and index defaults to -1.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSLink(
    val link: String? = null,
    val linkId: String? = null,
    val index: Int = -1
) : Parcelable
