/*
 * Parcelable search setup that pairs a SearchEntry with placeholder text and the message types to
 * search. The companion builds one from a TDSSearchConfig by copying its placeholder and types,
 * and it offers default type lists for a channel list, for discover and for a single channel.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry

import kotlinx.parcelize.Parcelize

@Parcelize
data class SearchConfig(
    val entry: SearchEntry,
    val placeholder: String,
    val messageTypes: List<TDSSearchConfig.Type>
) : Parcelable {
    companion object {
        fun create(
            entry: SearchEntry,
            config: TDSSearchConfig
        ): SearchConfig {
            return SearchConfig(
                entry = entry,
                placeholder = config.placeholder,
                messageTypes = config.messageTypes
            )
        }

        /**
         * A getter rather than a stored value, so each access builds a new list; only the Channel
         * scope includes Image and Video.
         */
        val channelListDefaultTypeList: List<TDSSearchConfig.Type>
            get() = listOf(
                TDSSearchConfig.Type.ChannelList.Listing,
                TDSSearchConfig.Type.ChannelList.Order,
                TDSSearchConfig.Type.ChannelList.BizConnect
            )
        val discoverDefaultTypeList: List<TDSSearchConfig.Type>
            get() = listOf(TDSSearchConfig.Type.ChannelList.BizConnect)


        val channelDefaultTypeList: List<TDSSearchConfig.Type>
            get() = listOf(
                TDSSearchConfig.Type.Channel.Listing,
                TDSSearchConfig.Type.Channel.Order,
                TDSSearchConfig.Type.Channel.Image,
                TDSSearchConfig.Type.Channel.Video
            )
    }
}
