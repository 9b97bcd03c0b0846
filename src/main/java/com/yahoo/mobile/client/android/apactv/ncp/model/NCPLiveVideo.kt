/*
 * A video's live schedule; toEntityVideo reads only status, as the live state.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

data class NCPLiveVideo(
    val scheduledStart: String?,
    val scheduledEnd: String?,
    val eventStart: String,
    val eventStop: String,
    val status: String
)
