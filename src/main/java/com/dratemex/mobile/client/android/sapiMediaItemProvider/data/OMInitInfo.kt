/*
 * Parcelable pair of an init code and error text, defaulting to zero and empty.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class OMInitInfo(
    var omInit: Int = 0,
    var omInitErr: String = "",
): Parcelable
