/*
 * Holds the ad breaks, an empty list by default, alongside a single BCExtensions value, all
 * Parcelable.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.xmldata

import android.os.Parcelable

import com.dratemex.mobile.client.android.InternalApi

import kotlinx.parcelize.Parcelize

@InternalApi
@Parcelize
data class VMapData(
    val adBreak: List<AdBreak> = listOf(),
    val bcExtensions: BCExtensions = BCExtensions()
) : Parcelable
