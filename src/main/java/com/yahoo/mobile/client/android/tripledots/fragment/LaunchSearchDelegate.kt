/*
 * Forwards search callbacks to the fragment's discover delegate. A result bundle is parsed into
 * search arguments, and its channel is fetched from the core service in a coroutine tied to the
 * fragment's lifecycle. On success the channel opens with a launch state marked as launched from
 * inside the app. On failure the error is logged and handed to the fragment's error handler, and
 * media clicks are ignored.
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

/**
 * Navigate to channel when user selects a search result
 */
class LaunchSearchDelegate(private val fragment: DiscoverFragment) : SearchDelegate {
    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
        fragment.discoverDelegate.onChannelItemClicked(channel, state)
    }

    override fun onMediaItemClicked(result: Bundle) {
        // no-op
    }

    override fun onLoginRequired() {
        fragment.discoverDelegate.onLoginRequired()
    }

    /**
     * Get the channel param within the search result item
     */
    override fun onResult(result: Bundle) {
        val args = NavigateSearchResultArgs(result ?: return)
        // Without a config in the parsed arguments, nothing is fetched or opened.
        val model = args.config ?: return
        val state = TDSLaunchState.exportState(navigateSearchResultArgs = NavigateSearchResultArgs(result), launchFromInternal = true)
        // launchWhenStarted runs the fetch only while the fragment is at least STARTED, so the
        // delegate is not reached from a stopped fragment.
        fragment.lifecycleScope.launchWhenStarted {
            when (val result = TDSCoreServiceManager.getService().getChannel(model.channelId)) {
                is TDSApiResult.Success -> {
                    // Goes through this class's own onChannelItemClicked, which passes the channel
                    // and state on to the discover delegate.
                    onChannelItemClicked(result.response, state)
                }
                is TDSApiResult.Failure -> {
                    TDSLog.e(
                        "ChannelFragment",
                        "getChannel() fail ${result.throwable.message}",
                    )
                    fragment.onErrorOccurred(result.throwable)
                }
            }
        }
    }
}
