/*
 * Campaign display state: hidden, or shown with an image URL and a target URL.
 */
package com.yahoo.mobile.client.android.mcs.fragment.storefront.common

sealed class MCSCampaignViewState {

    object HideCampaign : MCSCampaignViewState()

    data class ShowCampaign(
        val imgUrl: String,
        val targetUrl: String
    ) : MCSCampaignViewState()
}
