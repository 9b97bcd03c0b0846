/*
 * Wraps a non-null list of PapiCampaign entries with no default.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

data class PapiCampaigns(
        val campaign: List<PapiCampaign>
)
