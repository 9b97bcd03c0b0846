/*
 * Collapses a list of campaigns into one TDSCampaignMessageExtra. The shared fields (group, title,
 * link, status and redeem window) come from the first campaign only. Every campaign in the list
 * adds one coupon entry to couponList.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCampaign
import com.yahoo.mobile.client.android.tripledots.model.papi.getOfferDescription
import com.yahoo.mobile.client.android.tripledots.model.papi.getRuleDescription
import com.yahoo.mobile.client.android.tripledots.model.papi.isQuantityAvailable
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.parseEpochTimeInSec

class PapiCampaignConverter {

    fun toCampaignMessageExtra(campaigns: List<PapiCampaign>): TDSCampaignMessageExtra {
        // If there are multiple campaigns, assume they are all the same group and time
        val campaignTimeStart = campaigns.firstOrNull()?.redeemStartTs
        val campaignTimeEnd = campaigns.firstOrNull()?.redeemEndTs

        // An empty list gives the empty instance, and so does a first campaign that lacks either
        // redeem timestamp. Only the first campaign is checked. With three campaigns where only
        // the second has no end time, the result still uses the first one's window.
        if (campaigns.isEmpty() || campaignTimeStart == null || campaignTimeEnd == null) {
            return TDSCampaignMessageExtra.emptyInstance()
        }

        return TDSCampaignMessageExtra(
            groupId = campaigns.first().groupId,
            title = campaigns.first().title,
            promoLink = campaigns.first().promoLink,
            status = campaigns.first().status,
            redeemStartTs = campaignTimeStart.parseEpochTimeInSec(),
            redeemEndTs = campaignTimeEnd.parseEpochTimeInSec(),
            couponList = campaigns.map {
                // Coupons keep the input order, and each description is built with the flag set to
                // true.
                TDSCampaignMessageExtra.TDSCampaign(
                    id = it.id,
                    ruleDesc = it.getRuleDescription(true),
                    discountDesc = it.getOfferDescription(true),
                    couponCode = it.couponCode,
                    isQuantityAvailable = it.isQuantityAvailable()
                )
            }
        )
    }
}
