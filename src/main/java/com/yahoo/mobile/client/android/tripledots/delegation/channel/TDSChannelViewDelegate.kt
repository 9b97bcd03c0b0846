package com.yahoo.mobile.client.android.tripledots.delegation.channel

import android.text.SpannableString
import android.view.View
import com.yahoo.mobile.client.android.tripledots.adapter.TDSCustomMessageViewDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelTopBannerFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText

/**
 * An interface to supply channel view related data or creating specific UI components.
 */
interface TDSChannelViewDelegate {
    /**
     * Callback for get a [TDSChannelTopBannerFactory] containing the channel header view.
     */
    fun getTopBanner(callback: TDSCallback<TDSChannelTopBannerFactory>)

    /**
     * Callback for formatting styled text
     * @param content, the styled text content to format into a SpannableString
     * @return SpannableString? return null to ignore the content, default implementation.
     */
    fun formatStyleableContent(content: TDSMessageContentText): SpannableString? = null

    /**
     * Callback for get a [TDSCustomMessageViewDelegate] for further settings surrounding
     * customized layout
     */
    fun getCustomMessageViewDelegate(): TDSCustomMessageViewDelegate? = null

    /**
     * Callback for setting the background of random profile picker
     * @return a view containing animate-able background, should be one of:
     *   - [android.graphics.drawable.AnimationDrawable]
     *   - [com.airbnb.lottie.LottieAnimationView]
     * @return null to disable visibility of the group profile picker
     */
    fun getRandomProfilePickerBackground(): View?
}
