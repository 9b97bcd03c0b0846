/*
 * Carries the last-read timestamp as a Long for a read-info update.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiUpdateReadInfoRequest(
        val lastReadUts: Long)
