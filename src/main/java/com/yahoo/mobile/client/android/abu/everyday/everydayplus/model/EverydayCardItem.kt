/*
 * Parcelable holder of a card's ids, name and label, with the Parcelable code generated by
 * Parcelize.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EverydayCardItem(
        val id: String?,
        val userPreferenceId: String?,
        val name: String,
        val label: String
) : Parcelable
