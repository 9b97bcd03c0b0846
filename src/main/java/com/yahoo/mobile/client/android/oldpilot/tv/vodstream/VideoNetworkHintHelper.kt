/*
 * Shows a toast about mobile data cost at most once per stretch of mobile connectivity, and only
 * when video auto-play is set to always. The object's init registers a forever observer on
 * ConnectivityUtil's network state, which keeps isMobileNetwork current. hasShownCostHint blocks
 * repeat toasts until the observer sees a switch onto mobile.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.vodstream

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.MainThread
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.toast
import com.yahoo.mobile.client.android.abu.video.VideoSettings
import com.yahoo.mobile.client.android.oldpilot.R

internal object VideoNetworkHintHelper {

    private var isMobileNetwork: Boolean = ConnectivityUtil.isMobileConnected()
    private var hasShownCostHint = false

    /**
     * The first access to the object runs this init; from a background thread the registration is
     * posted, so until it runs isMobileNetwork keeps its initial value.
     */
    init {
        // The LiveData observer has to be registered on the main thread
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Handler(Looper.getMainLooper()).post { observeNetworkState() }
        } else {
            observeNetworkState()
        }
    }

    @MainThread
    private fun observeNetworkState() {
        ConnectivityUtil.getNetworkState().observeForever { state ->
            if (state != null) {
                resetShowCostHintIfNeed(state)
            }
        }
    }

    private fun resetShowCostHintIfNeed(state: ConnectivityUtil.NetworkState) {
        val isMobileConnected = state.isMobileConnected
        // Only a change of connection type counts. Repeated mobile states are ignored, so the hint
        // stays suppressed until the device leaves mobile data and then returns to it.
        if (isMobileNetwork != isMobileConnected) {
            isMobileNetwork = isMobileConnected
            if (hasShownCostHint && isMobileConnected) {
                hasShownCostHint = false
            }
        }
    }

    fun showCostHintIfNeed(activity: VodStreamActivity) {
        showCostHintToastIfNeed(activity)
    }

    private fun showCostHintToastIfNeed(context: Context) {
        // All three checks must pass: hint not yet shown, mobile network, and auto-play always.
        if (!hasShownCostHint && isMobileNetwork &&
            VideoSettings.getNetworkConnectionType(context) == NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS
        ) {
            hasShownCostHint = true
            context.toast(context.getString(R.string.entity_vod_stream_network_cost_hint))
        }
    }
}
