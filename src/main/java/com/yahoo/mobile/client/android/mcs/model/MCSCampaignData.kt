/*
 * Envelope whose campaign key holds an optional MCSCampaign.
 */
package com.yahoo.mobile.client.android.mcs.model

import com.google.gson.annotations.SerializedName

class MCSCampaignData(
        @SerializedName("campaign")
        val campaign: MCSCampaign? = null
)
