/*
 * Answers channel-list events from the chat library for this app. Item clicks and editor opens go
 * to TripleDotsHelper.launchChannel, and links and tool URLs go to openers held in
 * TripleDotsHelper.config. Login taps ask AccountHelper to sign in. A chosen filter is saved in
 * ImPreferenceUtils before the optional listener hears of it, and errors are handled through a
 * factory that is built lazily.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.list

import android.content.Context
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper
import com.yahoo.mobile.client.android.abu.tripledots_helper.utils.ImPreferenceUtils
import com.yahoo.mobile.client.android.tripledots.TDSChannelListFilter
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelLaunchConfig
import com.yahoo.mobile.client.android.tripledots.delegation.channellist.TDSSimpleChannelListDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

@StabilityInferred(parameters = 0)
class ImChannelListDelegate(
    private val context: Context,
    private val channelListListener: ChannelListListener?
) : TDSSimpleChannelListDelegate() {
    /**
     * Built on first read, so it captures whatever activity componentProvider reaches at that
     * moment; if the provider or its fragment is null then, the factory keeps a null activity for
     * its whole life.
     */
    val errorHandlerFactory: ImChannelListErrorHandlerFactory by lazy {
        ImChannelListErrorHandlerFactory(componentProvider?.fragment?.activity)
    }

    interface ChannelListListener {
        fun onFilterSelected(filter: TDSChannelListFilter)
    }

    override fun onLoginButtonClicked() {
        AccountHelper.getInstance().requestLogIn()
    }

    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
        TripleDotsHelper.launchChannel(context, channel, state)
    }

    override fun onChannelMessageEditorOpen(
        channel: TDSChannel,
        state: TDSChannelLaunchConfig
    ) {
        TripleDotsHelper.launchChannel(context, channel, state)
    }

    override fun onBcUserToolClicked(url: String, headers: Map<String, String>) {
        // A headers map that is not a HashMap reaches the opener as null.
        TripleDotsHelper.config.bcToolOpener.invoke(context, url, headers as? HashMap<String, String>)
    }

    override fun onUrlClicked(url: String): Boolean {
        TripleDotsHelper.config.linkOpener.invoke(context, url)
        // Reports every URL as handled once it has been passed on.
        return true
    }

    override fun onFilterSelected(filter: TDSChannelListFilter) {
        // Saved before notifying, so a listener that reads the preference sees the new filter.
        ImPreferenceUtils.channelListFilter = filter
        channelListListener?.onFilterSelected(filter)
    }

    override fun getCustomTagView(
        channel: TDSChannel,
        peerUserId: String?,
        callback: (View) -> Unit
    ) {
    }

    companion object {
        private const val TAG = "ImChannelListDelegate"
    }
}
