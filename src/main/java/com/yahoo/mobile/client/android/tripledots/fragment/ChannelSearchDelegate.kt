/*
 * Handles search outcomes for a channel screen. A channel pick opens a search result. A media pick
 * scrolls to its message and closes the search dialog. A raw result is first turned into a channel
 * through the core service and then follows the channel path. The delegate works only through the
 * owning fragment's navigation, view model, input panel and search dialog.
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
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel

class ChannelSearchDelegate(private val fragment: ChannelFragment) : SearchDelegate {

    override fun onLoginRequired() { }

    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
        // Navigates only when the launch state holds a search-result config, and replaces that
        // config's channel type with the clicked channel's type.
        state?.toChannelLaunchState()?.navigateSearchResultArgs?.config?.let {
            val channelConfig = it.copy(channelType = channel.type)
            fragment.navigateSearchResult(channelConfig)
        }
    }

    override fun onMediaItemClicked(result: Bundle) {
        val resultArgs = MediaSearchResultFragment.ResultArgs(result)
        resultArgs.message?.messageId?.let { fragment.viewModel.scrollToMessage(it) }
        // Resets the input panel to its initial keyboard status. It then dismisses the search
        // dialog, allowing state loss, if the weak reference still holds it.
        fragment.inputPanelController.setKeyboardStatus(KeyboardPanel.Status.INITIAL)
        fragment.searchFragmentRef?.get()?.dismissAllowingStateLoss()
    }

    override fun onResult(result: Bundle) {
        result ?: return

        val config = NavigateSearchResultArgs(result).config
        config ?: return
        val state = TDSLaunchState.exportState(
            navigateSearchResultArgs = NavigateSearchResultArgs(result),
            launchFromInternal = true,
        )

        // The channel fetch waits until the fragment is started. On success it reuses
        // onChannelItemClicked with the exported state; on failure it logs the error and reports
        // it to the fragment.
        fragment.lifecycleScope.launchWhenStarted {
            when (val apiResult = TDSCoreServiceManager.getService().getChannel(config.channelId)) {
                is TDSApiResult.Success -> {
                    onChannelItemClicked(apiResult.response, state)
                }
                is TDSApiResult.Failure -> {
                    TDSLog.e("ChannelFragment", "getChannel() fail ${apiResult.throwable.message}")
                    fragment.onErrorOccurred(apiResult.throwable)
                }
            }
        }
    }
}
