package com.yahoo.mobile.client.android.tripledots.datasource

/**
 * The data sources a channel uses to fill in message extras: campaign, order and user data, each
 * supplied by the SDK's consumer and null when not supplied.
 */
class MessageExtraDataSource(
    val campaignDataSource: TDSCampaignDataSource? = null,
    val orderDataSource: TDSOrderDataSource? = null,
    val userDataSource: TDSUserDataSource? = null,
)
