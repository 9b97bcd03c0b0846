/*
 * Immutable id, title and summary for one C2C profile preference.
 */
package com.yahoo.mobile.client.android.tripledots.model

data class TDSC2cProfilePreference(
    val id: String,
    val title: String,
    val summary: String,
)
