/*
 * Holds the settings for a chatroom carousel as a data class, so equals, hashCode and copy() cover
 * every field.
 */
package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSChatroomCarouselRecommendDataSource
import com.yahoo.mobile.client.android.tripledots.listener.TDSChatroomCarouselViewListener

/**
 * Only title is required. By default only broadcast channels are included and the header is shown,
 * while backfill, data sources, style and listener stay null.
 */
data class TDSChatroomCarouselConfig(
    val title: String,
    val channelTypeSet: Set<TDSChannelType> = setOf(TDSChannelType.BROADCAST),
    val recommendDataSource: TDSChatroomCarouselRecommendDataSource? = null,
    val campaignDataSource: TDSCampaignDataSource? = null,
    val style: TDSChatroomCarouselStyle? = null,
    val isShowHeader: Boolean = true,
    val isBackfillEnabled: Boolean? = null,
    val listener: TDSChatroomCarouselViewListener? = null
)
