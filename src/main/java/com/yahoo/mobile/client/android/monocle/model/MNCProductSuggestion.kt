/*
 * Parcelable pairing of an integer position with a list of products.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCProductSuggestion(
    val position : Int,
    val products : List<MNCProduct>
) : Parcelable
