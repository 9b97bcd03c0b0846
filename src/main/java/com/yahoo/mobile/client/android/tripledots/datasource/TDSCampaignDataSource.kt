package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra

/**
 * Supplies extra data for campaign messages; implementations report results or errors through the
 * callback rather than returning them.
 */
interface TDSCampaignDataSource {

    /**
     * Load the custom campaign message's attached info e.g. campaign product list.
     *
     * @param campaignContent the content of the campaign message
     * @param callback the callback of campaign extra data
     */
    fun loadCampaignMessageExtra(
        campaignContent: TDSMessageContentCampaign,
        callback: TDSCallback<TDSCampaignMessageExtra>
    )
}
