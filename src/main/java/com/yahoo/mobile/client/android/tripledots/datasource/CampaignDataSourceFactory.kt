/*
 * Picks a campaign data source for an environment property. AUCTION gets one that shares the
 * factory's coroutine scope, and any other property returns null.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import kotlinx.coroutines.CoroutineScope

class CampaignDataSourceFactory(val coroutineScope: CoroutineScope) {

    fun create(property: TDSEnvironment.Property): TDSCampaignDataSource? {
        return when (property) {
            TDSEnvironment.Property.AUCTION -> AucCampaignDataSource(coroutineScope)
            else -> null
        }
    }
}
