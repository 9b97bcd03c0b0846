/*
 * Pairs a string value with the set option it was stored under.
 */
package com.yahoo.mobile.client.android.monocle.criteria

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCFieldValue(val value: String, val option: MNCSetOption) : Parcelable
