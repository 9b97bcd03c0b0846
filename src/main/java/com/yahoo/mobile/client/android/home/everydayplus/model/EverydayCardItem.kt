/*
 * Parcelable value holding a card's ids, display name and label for passing between components.
 */
package com.yahoo.mobile.client.android.home.everydayplus.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class EverydayCardItem(
        val id: String?,
        val userPreferenceId: String?,
        val name: String,
        val label: String
) : Parcelable
