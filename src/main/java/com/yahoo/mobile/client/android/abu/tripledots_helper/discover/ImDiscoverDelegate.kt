/*
 * Routes discover-screen events from the TripleDots library to app code: clicked links go to the
 * configured link opener, login requests go to the shared account helper, and channel taps launch
 * that channel. The context given at construction is reused for every link and channel launch.
 */
package com.yahoo.mobile.client.android.abu.tripledots_helper.discover

import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.account.AccountHelper
import com.yahoo.mobile.client.android.abu.tripledots_helper.TripleDotsHelper
import com.yahoo.mobile.client.android.tripledots.delegation.discover.TDSSimpleDiscoverDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLaunchState

@StabilityInferred(parameters = 0)
class ImDiscoverDelegate(private val context: Context) : TDSSimpleDiscoverDelegate() {

    override fun onUrlClicked(url: String) {
        TripleDotsHelper.config.linkOpener.invoke(context, url)
    }

    override fun onLoginRequired() {
        AccountHelper.getInstance().requestLogIn()
    }

    /**
     * The launch state may be null and is passed on unchanged to TripleDotsHelper.launchChannel.
     */
    override fun onChannelItemClicked(channel: TDSChannel, state: TDSLaunchState?) {
        TripleDotsHelper.launchChannel(context, channel, state)
    }
}
