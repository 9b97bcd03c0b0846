/*
 * Parcelable record of one category's count and last update time; @Parcelize generates the
 * parceling code.
 */
package com.yahoo.mobile.client.android.tripledots.model.gql

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class DeclaredCategory(
    val categoryId: String?,
    val count: Int?,
    val lastUpdateTime: Long?
) : Parcelable
