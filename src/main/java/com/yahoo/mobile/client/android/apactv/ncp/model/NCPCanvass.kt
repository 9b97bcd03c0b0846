/*
 * The canvass reference of a video, mapped to CanvassInfo by toCanvassInfo.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

data class NCPCanvass(
    val id: String,
    val count: Int,
    val namespace: String
)
