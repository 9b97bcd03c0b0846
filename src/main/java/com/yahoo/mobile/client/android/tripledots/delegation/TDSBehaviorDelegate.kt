package com.yahoo.mobile.client.android.tripledots.delegation

import android.view.ViewGroup
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSToastAction
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.utils.ViewUtils

/**
 * Every default reads the same field of TDSEnvironment.configProvider on each call, so overriding
 * one method changes only that behavior.
 */
interface TDSBehaviorDelegate {
    /**
     * The map links each TDSDateTimeFormat to a pattern string; formats missing from the map are
     * not covered here.
     */
    fun customDateTimeFormat(): Map<TDSDateTimeFormat, String> {
        return TDSEnvironment.configProvider.customDateTimeFormat
    }

    fun enableBanUser(): Boolean {
        return TDSEnvironment.configProvider.enableBanUser
    }

    fun enableEmojiReaction(): Boolean {
        return TDSEnvironment.configProvider.enableEmojiReaction
    }

    fun enableHideMessage(): Boolean {
        return TDSEnvironment.configProvider.enableHideMessage
    }

    fun enablePinMessage(): Boolean {
        return TDSEnvironment.configProvider.enablePinMessage
    }

    fun enableRecallMessage(): Boolean {
        return TDSEnvironment.configProvider.enableRecallMessage
    }

    fun enableReplyMessage(): Boolean {
        return TDSEnvironment.configProvider.enableReplyMessage
    }

    fun enableReportAbuseMessage(): Boolean {
        return TDSEnvironment.configProvider.enableReportAbuseMessage
    }

    /**
     * The method name says abuse channel, but it reads the config field enableReportChannel.
     */
    fun enableReportAbuseChannel(): Boolean {
        return TDSEnvironment.configProvider.enableReportChannel
    }

    fun enableReadCountAnalytics(): Boolean {
        return TDSEnvironment.configProvider.enableReadCountAnalytics
    }

    /**
     * @return true to enable partner tracking for requests
     */
    fun enablePartnerTrackingForRequest(): Boolean {
        // The request and callback tracking flags are read separately and can be enabled
        // independently.
        return TDSEnvironment.configProvider.enablePartnerTrackingForRequest
    }
    /**
     * @return true to enable partner tracking for callbacks
     */
    fun enablePartnerTrackingForCallBack(): Boolean {
        return TDSEnvironment.configProvider.enablePartnerTrackingForCallBack
    }

    /**
     * @return [true] if you want video to auto play in chat
     */
    fun shouldAutoPlay(): Boolean {
        return TDSEnvironment.configProvider.shouldAutoPlay
    }

    /**
     * @return [true] if you want to convert URL text into a link
     */
    fun shouldLinkifyUrl(url: String, channel: TDSChannel): Boolean {
        // The default ignores url and channel and returns one global flag; overrides can decide
        // per URL or per channel.
        return TDSEnvironment.configProvider.shouldLinkifyUrl
    }

    /**
     * @return In rare cases, you may set this to false to disable loading of an image url
     */
    fun shouldLoadImageUrl(url: String?): Boolean {
        // Passes true as the second argument to ViewUtils.shouldLoadImageUrl; a null url is passed
        // straight through.
        return ViewUtils.shouldLoadImageUrl(url, true)
    }

    /**
     * Show toast with the given type, message, and an optional action (optional means you can pass null).
     */
    fun showToast(type: TDSToastType, message: String, parent: ViewGroup?, action: TDSToastAction? = null)
}
