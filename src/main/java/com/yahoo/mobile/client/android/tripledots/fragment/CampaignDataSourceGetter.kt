/*
 * Wraps an optional extra data source as a no-argument function that yields its campaign data
 * source, or null when the extra data source itself is null.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource

internal class CampaignDataSourceGetter(
    private val extraDataSource: MessageExtraDataSource?
) : Function0<TDSCampaignDataSource?> {
    override fun invoke(): TDSCampaignDataSource? = extraDataSource?.campaignDataSource
}
