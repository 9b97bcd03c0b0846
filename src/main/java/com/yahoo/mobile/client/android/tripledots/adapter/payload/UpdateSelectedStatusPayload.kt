/*
 * Wraps one selection flag in a data class, so equal flags compare equal.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

data class UpdateSelectedStatusPayload(
    val isSelected: Boolean
)
