/*
 * Holds a search's reported total and its parsed videos.
 */
package com.yahoo.mobile.client.android.apactv.ncp.model

data class NCPVideoSearchResult(
    val total: Int,
    val videoList: List<NCPVideo>
)
