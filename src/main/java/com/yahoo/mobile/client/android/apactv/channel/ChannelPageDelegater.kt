package com.yahoo.mobile.client.android.apactv.channel

import android.content.Context

import com.yahoo.mobile.client.android.apactv.model.tv.Channel

/**
 * Holds the process-wide launcher used to open a channel or entity page; callers go through
 * channelPageLauncher so it can be swapped.
 */
class ChannelPageDelegater {

    companion object {
        /**
         * The default way of launching the Entity Page
         */
        @JvmStatic
        val defaultLauncher: IChannelPageLauncher = object : IChannelPageLauncher {
            override fun launch(context: Context, alias: String?) {
                // Passes the alias through unchecked, so a null alias reaches the launch intent as
                // is.
                context.startActivity(EntityActivity.getLaunchIntentForAlias(context, alias))
            }
        }

        /**
         * To override the default behavior of launching and entity page, assign a
         * [IChannelPageLauncher] to support opening an entity page under different circumstances
         */
        @JvmStatic
        var channelPageLauncher: IChannelPageLauncher = defaultLauncher
    }

    /**
     * Implementers only need the alias overload; the Channel overload forwards to it.
     */
    interface IChannelPageLauncher {

        // Launches the page for the channel's alias; does nothing without a channel
        fun launch(context: Context, channel: Channel?) {
            if (channel != null) launch(context, channel.alias)
        }

        /**
         * Alias may be null; implementations decide how to handle a missing alias.
         */
        fun launch(context: Context, alias: String?)
        enum class SourceType {
            TV_CHANNEL, CAPTERM
        }
    }
}
