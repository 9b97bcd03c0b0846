package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.app.Notification
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.config.TDSChannelHeaderDelegateConfig
import com.yahoo.mobile.client.android.tripledots.config.TDSPermanentMenuItem
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSLoadSuggestionResult
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

/**
 * An interface to supply channel necessary data or creating specific components.
 */
interface TDSChannelDataDelegate {
    /**
     * Callback for getting and applying custom channel header
     */
    fun getChannelHeaderConfig(callback: TDSCallback<TDSChannelHeaderDelegateConfig>): TDSCancellableRequest

    /**
     * Callback to custom the permanent menu (hamburger menu)
     *
     * @param channel The channel object
     * @param currentMenuItems The current inflated tripledots built-in menu items
     * @param callback Pass the custom menu items back
     */
    fun getCustomPermanentMenu(
        channel: TDSChannel,
        currentMenuItems: MutableList<TDSPermanentMenuItem>,
        callback: TDSCallback<MutableList<TDSPermanentMenuItem>>
    )

    /**
     * Create the notification of uploading video
     * @return the notification of uploading video
     * */
    fun getVideoUploadNotification(): Notification

    /**
     * Return the regulation rule
     * @return The regulation rule
     */
    fun getRegulationRule(): TDSChannelRegulationPosition?

    /**
     * Callback for getting suggestion
     * @param keywords, a string list containing filtering keywords
     * @param callback, callback to pass the [TDSLoadSuggestionResult] back
     */
    fun loadSuggestions(
        keywords: List<String>,
        callback: TDSCallback<TDSLoadSuggestionResult>,
    ): TDSCancellableRequest
}
