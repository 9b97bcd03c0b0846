/*
 * Shows a mobile-data cost toast at most once per stretch on mobile data, and only when the
 * autoplay network preference equals 2. The object tracks whether the device is on mobile data;
 * this is seeded from ConnectivityUtil on first use and updated by a permanent observer of the
 * network state. hasShownCostHint is cleared only when the connection changes into mobile, so the
 * toast can appear again after each return to mobile data.
 */
package com.yahoo.mobile.client.android.apactv.vodstream

import android.content.Context
import android.os.Handler
import android.os.Looper

import androidx.annotation.MainThread

import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.core.utils.toast
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.apactv.R

object VideoNetworkHintHelper {

    private var isMobileNetwork = ConnectivityUtil.isMobileConnected()
    private var hasShownCostHint = false

    init {
        // observeForever must be called on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post {
                observeNetworkState()
            }
        } else {
            observeNetworkState()
        }
    }

    @MainThread
    private fun observeNetworkState() {
        ConnectivityUtil.getNetworkState().observeForever { networkState ->
            if (networkState != null) {
                resetShowCostHintIfNeed(networkState)
            }
        }
    }

    private fun resetShowCostHintIfNeed(networkState: ConnectivityUtil.NetworkState) {
        val isMobileNetwork = networkState.isMobileConnected

        if (VideoNetworkHintHelper.isMobileNetwork != isMobileNetwork) {
            VideoNetworkHintHelper.isMobileNetwork = isMobileNetwork

            // Example: the hint is shown on mobile; switching to Wi-Fi leaves it set, and
            // switching back to mobile clears it so the next call shows the toast again.
            if (hasShownCostHint && isMobileNetwork) {
                hasShownCostHint = false
            }
        }
    }

    private fun showCostHintToastIfNeed(context: Context) {
        if (!hasShownCostHint && isMobileNetwork &&
            VideoSettings.getAutoplayNetworkPreference(context) == 2
        ) {
            hasShownCostHint = true
            context.toast(
                context.getString(R.string.apactv_vod_stream_network_cost_hint)
            )
        }
    }

    fun showCostHintIfNeed(activity: VodStreamActivity) {
        showCostHintToastIfNeed(activity)
    }
}
