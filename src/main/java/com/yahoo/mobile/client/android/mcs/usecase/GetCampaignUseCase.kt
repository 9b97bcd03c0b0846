/*
 * Fetches the campaign and returns it only when it passes isValid and its start and end times make
 * it currently available; otherwise the result holds null.
 */
package com.yahoo.mobile.client.android.mcs.usecase

import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.mcs.model.MCSCampaign
import com.yahoo.mobile.client.android.mcs.model.MCSTimeUtils
import com.yahoo.mobile.client.android.mcs.network.repository.MCSCampaignRepository

@StabilityInferred(parameters = 0)
class GetCampaignUseCase(private val repository: MCSCampaignRepository) {

    suspend operator fun invoke(): Result<MCSCampaign?> {
        return runCatching {
            // getOrNull turns a repository failure into null, so the outer Result fails only when
            // something inside throws.
            val campaign = repository.getCampaign().getOrNull()

            if (campaign?.isValid() == true && MCSTimeUtils.isEventAvailable(campaign.startTime, campaign.endTime)) {
                campaign
            } else {
                null
            }
        }
    }
}
