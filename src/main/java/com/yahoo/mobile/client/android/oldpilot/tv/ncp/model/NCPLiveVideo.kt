/*
 * Holds live-video schedule and status; conversion reads only status.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

data class NCPLiveVideo(
        val scheduledStart: String?,
        val scheduledEnd: String?,
        val eventStart: String,
        val eventStop: String,
        val status: String
)
