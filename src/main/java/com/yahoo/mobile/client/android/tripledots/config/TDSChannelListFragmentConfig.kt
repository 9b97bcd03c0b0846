package com.yahoo.mobile.client.android.tripledots.config

import androidx.annotation.StyleRes
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelListAction

/**
 * Config for Channel List UI
 * @param listChannelTypeSet - Specify which type of channel would appear in the channel list.
 * If the ChannelType param isn't in the list, such channels will be filtered from showing.
 * @param actionSet - Available actions in channel list page
 * @param showChatroomCarousel - Show / hide Chatroom Carousel
 * @param forceThemeId - Set ForceTheme in this channel.
 */
data class TDSChannelListFragmentConfig(
    val errorHandlerFactory: TDSErrorHandlerFactory,
    val initialFilter: TDSChannelListFilter = TDSChannelListFilter.DEFAULT,
    // config of additional filtering
    val customFilterOptions: List<TDSChannelListFilter>? = null,
    // config of chatroom carousel
    val showChatroomCarousel: Boolean = false,
    // config of available channel type in the list
    val listChannelTypeSet: Set<TDSChannelType> = TDSChannelType.AVAILABLE_TYPES,
    // config of chatroom carousel
    val carouselConfig: TDSChatroomCarouselConfig? = null,
    // config of actions in channel list UI
    var actionSet: Set<TDSChannelListAction> = TDSChannelListAction.defaultActionSet,
    // config of search feature
    var searchConfig: TDSSearchConfig? = null,
    @StyleRes val forceThemeId: Int? = null
)
