/*
 * Parcelable wrapper around a nullable list of automatic Q&A entries.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSAutoQnas(
    var qnaList: List<TDSAutoQna>? = null,
) : Parcelable
