/*
 * Marker payload telling MessageAdapter to rebind only the row background.
 */
package com.yahoo.mobile.client.android.mbox.adapter.payload

object UpdateMessageStatusPayload
