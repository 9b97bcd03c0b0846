/*
 * Routes search-screen events: tapped channels open through TripleDotsHelper.launchChannel with
 * the optional launch state, and login prompts go to the shared AccountHelper instance.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper

import android.content.Context
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.tripledots.delegation.TDSSearchDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

class SearchDelegateImpl(private val context: Context) : TDSSearchDelegate {
    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
        // A null state is forwarded unchanged to launchChannel.
        TripleDotsHelper.launchChannel(context, channel, state)
    }

    override fun onLoginRequired() {
        AccountHelper.getInstance().requestLogIn();
    }
}
