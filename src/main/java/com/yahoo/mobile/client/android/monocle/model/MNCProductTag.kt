/*
 * Parcelable tag holding image strings, a name and an integer count.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class MNCProductTag(
    val images: List<String>,
    val name: String,
    val count: Int
) : Parcelable
