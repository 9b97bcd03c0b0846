/*
 * Singleton marker payload for highlighting an item, matched by type or identity.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

object HighlightItemPayload
