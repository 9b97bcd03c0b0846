/*
 * Turns an Uther best-selling ranking into the app model, or null when the ranking is incomplete.
 * A result is built only if the timestamp, data source type, data source value and ranking are all
 * present and the type string maps to a known data source type.
 */
package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCBestSellingRanking
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherBestSellingRanking

/**
 * Converter for Uther V3 `BestSellingRanking`.
 * @see UtherBestSellingRanking
 */
class UtherBestSellingRankingConverter {

    internal fun convertBestSellingRanking(utherBestSelling: UtherBestSellingRanking): MNCBestSellingRanking? = utherBestSelling.run {
        // Copying the properties into locals lets the null check below smart-cast them.
        val currentVersionTimestamp = currentVersionTimestamp
        val dataSourceType = dataSourceType
        val dataSourceValue = dataSourceValue
        val ranking = ranking
        if (currentVersionTimestamp != null && dataSourceType != null && dataSourceValue != null && ranking != null) {
            // An unrecognised data source type string yields null, the same as a missing field.
            MNCBestSellingRanking.DataSourceType.fromValue(dataSourceType)?.let { type ->
                MNCBestSellingRanking.buildBestSellingRanking {
                    setCurrentVersion(currentVersionTimestamp)
                    setDataSourceType(type)
                    setDataSourceValue(dataSourceValue)
                    setRanking(ranking)
                    // Sales volume is the only optional input and defaults to 0.
                    setSalesVolume(utherBestSelling.salesVolume ?: 0)
                }
            }
        } else null
    }
}
