/*
 * Builds a ChannelFragment for a tab, packing plain launch settings into its argument bundle and
 * handing object dependencies to the fragment directly.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.factory

import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.model.ChannelLaunchState
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs

internal class ChannelFragmentFactory {
    fun create(tab: ChannelTab): ChannelFragment {
        val channelDelegate = tab.channelDelegate
        return ChannelFragment().apply {
            arguments = ChannelFragment.FragmentArgs().apply {
                channelId = tab.channelId
                spec = tab.uiSpec
                // Launch-state fields come only from a ChannelLaunchState; any other state yields
                // false here and null for the remaining fields.
                launchFromInternal = (tab.state as? ChannelLaunchState)?.launchFromInternal ?: false
                navigateSearchResultConfig = (tab.state as? ChannelLaunchState)?.navigateSearchResultArgs?.config
                inputPanelFunction = (tab.state as? ChannelLaunchState)?.openMessageEditor
                referralUrl = tab.referralUrl
                dailyCheckInState = (tab.state as? ChannelLaunchState)?.dailyCheckInstate
            }.bundle

            // Delegates, factories and registries are set as fragment properties rather than as
            // bundle arguments.
            this.channelDelegate = channelDelegate
            this.errorHandlerFactory = tab.errorHandlerFactory
            this.messageExtraDataSource = tab.messageExtraDataSource
            this.bubbleEditorRegistry = tab.bubbleEditorRegistry
        }
    }
}
