/*
 * Holds what one channel tab needs: the channel id, delegate, error handler factory, bubble editor
 * registry, UI spec, state and referral URL from a tab config, plus channel type, unread count,
 * avatar and title from an optional channel list item. The create factory builds a
 * MessageExtraDataSource from the config's campaign, order and user sources. When no item is
 * given, it leaves the four item fields null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelTabConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.factory.TDSBubbleEditorRegistry
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.uimodel.ChannelListItem

/**
 * unreadCount is the only var, so it can be changed after creation while every other field stays
 * fixed.
 */
class ChannelTab(
    val channelId: String,
    val channelDelegate: TDSChannelDelegate,
    val messageExtraDataSource: MessageExtraDataSource,
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val bubbleEditorRegistry: TDSBubbleEditorRegistry?,
    val uiSpec: TDSChannelTabUiSpec,
    val channelType: TDSChannelType?,
    var unreadCount: Int?,
    val avatarUrl: String?,
    val tabName: String?,
    val state: Any?,
    val referralUrl: String?
) {
    companion object {
        fun create(
            tabConfig: TDSChannelTabConfig,
            channelItem: ChannelListItem.Channel? = null
        ): ChannelTab {
            // Without a channel item, this is null, so the channel type and unread count also come
            // out null.
            val channel = channelItem?.channel

            val messageExtraDataSource = MessageExtraDataSource(
                tabConfig.campaignDataSource,
                tabConfig.orderDataSource,
                tabConfig.userDataSource
            )

            return ChannelTab(
                tabConfig.channelId,
                tabConfig.channelDelegate,
                messageExtraDataSource,
                tabConfig.errorHandlerFactory,
                tabConfig.bubbleEditorRegistry,
                tabConfig.uiSpec,
                channel?.type,
                channel?.unreadCount,
                channelItem?.imageUrl,
                channelItem?.title,
                tabConfig.state,
                tabConfig.referralUrl
            )
        }
    }
}
