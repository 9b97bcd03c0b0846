package com.yahoo.mobile.client.android.monocle.model.uther3

/**
 * Uther properties item BestSellingRanking object
 */
internal data class UtherBestSellingRanking (
        val currentVersionTimestamp: String? = null,
        val dataSourceType: String? = null,
        val dataSourceValue: String? = null,
        val ranking: Int? = null,
        val salesVolume: Int? = null
)
