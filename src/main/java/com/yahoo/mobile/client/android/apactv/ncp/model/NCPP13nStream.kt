package com.yahoo.mobile.client.android.apactv.ncp.model

/**
 * Personalised stream: the loaded videos plus the uuids still to load.
 */
data class NCPP13nStream(
    val videoList: List<NCPVideo>,
    val loadMoreUuidList: List<String>
)
