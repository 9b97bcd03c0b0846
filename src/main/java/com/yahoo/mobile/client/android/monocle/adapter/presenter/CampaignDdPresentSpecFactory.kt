/*
 * Builds a campaign row's display spec from the campaign data and the search UI settings.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.model.MNCCampaign
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUiSpec

class CampaignDdPresentSpecFactory {

    private fun getImages(campaign: MNCCampaign): List<MNCImageDimensions> {
        // Example: when productImages is empty, the result is a one-element list wrapping
        // campaign.images; otherwise productImages is returned as is.
        return campaign.productImages.ifEmpty { listOf(MNCImageDimensions(campaign.images)) }
    }

    fun create(campaign: MNCCampaign, uiSpec: MNCSearchUiSpec): CampaignDdPresentSpec {
        return CampaignDdPresentSpec(
                images = getImages(campaign),
                title = campaign.discountMessage,
                isRestrictedMaskEnabled = uiSpec.isRestrictedMaskEnabled)
    }
}
