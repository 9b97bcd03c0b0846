package com.yahoo.mobile.client.android.oldpilot.tv.ncp.model

/**
 * NCPP13nStream is the POJO for user personalization content in NCP
 */
data class NCPP13nStream(
        val videoList: List<NCPVideo>,
        val loadMoreUuidList: List<String>
)
