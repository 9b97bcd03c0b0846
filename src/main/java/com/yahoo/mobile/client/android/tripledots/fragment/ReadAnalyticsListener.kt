/*
 * Routes read analytics panel actions from the channel fragment to its channel delegate: message
 * clicks ask the delegate whether to intercept, and launching the analytics center opens a
 * partner-tool URL for the business-connect alias.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.webkit.URLUtil
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.delegation.onRequireB2bPWebAuthHeadersFromAPP
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage

@Suppress("unused")
class ReadAnalyticsListener(
    private val fragment: ChannelFragment,
    private val readAnalyticsFragment: ReadAnalyticsFragment,
) : ReadAnalyticsFragment.ReadAnalyticsActionListener {

    override fun onInterceptReadAnalyticsClicked(message: TDSMessage): Boolean {
        return fragment.channelDelegate.onInterceptAnalyticsPanelClicked(
            message
        )
    }

    override fun onReadAnalyticsCenterLaunch() {
        // A missing entity or a missing alias silently ends the launch.
        val bcUserEntity = fragment.viewModel.bizConnectEntity.value ?: return
        val alias = bcUserEntity.alias ?: return
        val url = String.format(
            TDSEnvironment.config.apiEnv.bcUserToolUrl + "partner-tool/%s/message-data",
            alias
        )
        // For alias "abc" the URL is bcUserToolUrl followed by "partner-tool/abc/message-data"; an
        // invalid result is dropped, otherwise the delegate call waits until the panel fragment is
        // started, with empty headers if the app gives none.
        if (URLUtil.isValidUrl(url)) {
            readAnalyticsFragment.lifecycleScope.launchWhenStarted {
                fragment.channelDelegate.onBcUserToolClicked(
                    url,
                    TDSEnvironment.config.loginUserProfileDelegate?.onRequireB2bPWebAuthHeadersFromAPP()
                        ?: emptyMap()
                )
            }
        }
    }
}
