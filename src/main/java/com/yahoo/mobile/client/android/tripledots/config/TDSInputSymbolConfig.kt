/*
 * Parcelable pairing of an input symbol with hint text for the input field.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class TDSInputSymbolConfig(
    val symbol: String,
    val hintOnInputField: String = ""
) : Parcelable
