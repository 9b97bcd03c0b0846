/*
 * Parcelable filter option with a name and an optional count.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCSndFilterItem(
    val name: String,
    val count: Int? = null
): Parcelable
