/*
 * Parcelable resource whose url, params, vendor and notExecuted all default to empty values.
 */
package com.dratemex.mobile.ad.client.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Resource(
    val url: String = "",
    val params: String = "",
    val vendor: String = "",
    val notExecuted: List<String> = emptyList()
) : Parcelable
