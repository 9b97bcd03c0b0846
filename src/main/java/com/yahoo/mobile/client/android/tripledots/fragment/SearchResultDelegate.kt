/*
 * Routes search events back into the channel list. Channel clicks go to the fragment's channel
 * list delegate. A result bundle triggers a channel fetch, and a successful fetch opens that
 * channel through the same click path with a launch state built from the bundle. Login and media
 * callbacks do nothing.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.delegation.SearchDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSApiResult
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.model.NavigateSearchResultArgs
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

internal class SearchResultDelegate(val fragment: ChannelListFragment) : SearchDelegate {

    override fun onChannelItemClicked(
        channel: TDSChannel,
        launchState: TDSLaunchState?
    ) {
        fragment.channelListDelegate.onChannelItemClicked(channel, launchState)
    }

    override fun onLoginRequired() {
    }

    override fun onMediaItemClicked(result: Bundle) {
    }

    override fun onResult(result: Bundle) {
        result ?: return
        // A bundle without a config ends handling silently, with no fetch and no error.
        val searchResultConfig = NavigateSearchResultArgs(result).config ?: return
        val launchState = TDSLaunchState.exportState(null, NavigateSearchResultArgs(result), true)
        // launchWhenStarted holds the block until the fragment is at least STARTED, so the fetch
        // and the navigation do not run while it is in the background.
        fragment.lifecycleScope.launchWhenStarted {
            val coreService = TDSCoreServiceManager.getService()
            // On success the fetched channel is opened; on failure the error is logged and
            // reported to the fragment's error handler.
            when (val channelResult = coreService.getChannel(searchResultConfig.channelId)) {
                is TDSApiResult.Success -> {
                    onChannelItemClicked(channelResult.response, launchState)
                }
                is TDSApiResult.Failure -> {
                    TDSLog.e("ChannelFragment", "getChannel() fail ${channelResult.throwable.message}")
                    fragment.onErrorOccurred(channelResult.throwable)
                }
            }
        }
    }
}
