/*
 * Singleton marker payload that signals a carousel update to a holder.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

object NotifyCarouselUpdatePayload
