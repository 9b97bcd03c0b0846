/*
 * Immutable holder pairing a reported total count with its list of parsed videos.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

data class NCPVideoSearchResult(
    val total: Int,
    val videoList: List<NCPVideo>
)
