package com.yahoo.mobile.client.android.tripledots.config

import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.topicchannel.TDSTopicChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec

/**
 * A config to create a topic channel fragment: the channel (or none yet, when the factory looks
 * it up by alias), the host's delegate and error handlers, the UI spec and the data sources.
 */
data class TDSTopicChannelConfig(
    val channelId: String? = null,
    val topicChannelDelegate: TDSTopicChannelDelegate,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val uiSpec: TDSChannelTabUiSpec = TDSChannelTabUiSpec(),
    val campaignDataSource: TDSCampaignDataSource? = null,
    val orderDataSource: TDSOrderDataSource? = null
) {

    class Builder {
        private var channelId: String? = null
        private lateinit var topicChannelDelegate: TDSTopicChannelDelegate
        private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
        private var uiSpec = TDSChannelTabUiSpec()
        private var campaignDataSource: TDSCampaignDataSource? = null
        private var orderDataSource: TDSOrderDataSource? = null

        fun setChannelId(channelId: String?) = apply { this.channelId = channelId }

        fun topicChannelDelegate(delegate: TDSTopicChannelDelegate) = apply { topicChannelDelegate = delegate }

        fun errorHandlerFactory(factory: TDSErrorHandlerFactory) = apply { errorHandlerFactory = factory }

        fun uiSpec(spec: TDSChannelTabUiSpec) = apply { uiSpec = spec }

        fun campaignDataSource(dataSource: TDSCampaignDataSource?) = apply { campaignDataSource = dataSource }

        fun orderDataSource(dataSource: TDSOrderDataSource?) = apply { orderDataSource = dataSource }

        /**
         * The delegate and the error handler factory are required; reading one that was never set
         * throws UninitializedPropertyAccessException.
         */
        fun build(): TDSTopicChannelConfig = TDSTopicChannelConfig(
            channelId = channelId,
            topicChannelDelegate = topicChannelDelegate,
            errorHandlerFactory = errorHandlerFactory,
            uiSpec = uiSpec,
            campaignDataSource = campaignDataSource,
            orderDataSource = orderDataSource
        )
    }
}
