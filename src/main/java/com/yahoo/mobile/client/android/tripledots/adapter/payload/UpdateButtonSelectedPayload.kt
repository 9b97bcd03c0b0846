/*
 * Payload that carries the new selected state for a button item.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

class UpdateButtonSelectedPayload(
    val isSelected: Boolean
)
