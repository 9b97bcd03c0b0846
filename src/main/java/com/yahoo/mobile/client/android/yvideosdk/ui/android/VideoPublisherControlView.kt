/*
 * Shows a publisher line for the current media item: the provider name and, when available, a
 * relative time after a bullet. updateText handles only SapiMediaItem entries with metadata and
 * builds the text through formatPublishInfo. That method calls formatPublishTime to turn a live
 * event start or a parsed publish time into a time-ago string.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem
import com.yahoo.mobile.client.android.yvideosdk.util.FujiTimeUtils
import com.yahoo.mobile.client.share.logging.Log
import java.text.ParseException
import java.util.concurrent.TimeUnit

class VideoPublisherControlView : BaseVideoTextView {
    private var currentMediaItem: MediaItem<*, *, *, *, *, *>? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr)

    override fun updateText(currentMediaItem: MediaItem<*, *, *, *, *, *>?) {
        // Any other item, or null metaData, clears the text and resets the stored item to null, so
        // a later call with that same item runs again.
        if (this.currentMediaItem != currentMediaItem) {
            if (currentMediaItem is SapiMediaItem) {
                val metaData = currentMediaItem.metaData
                if (metaData != null) {
                    val providerName = metaData.providerName
                    val publishTime = metaData.publishTime
                    text = formatPublishInfo(
                        providerName,
                        publishTime ?: "",
                        currentMediaItem.eventStart,
                        !TextUtils.isEmpty(currentMediaItem.liveState)
                    )
                    this.currentMediaItem = currentMediaItem
                    return
                }
            }
            text = ""
            this.currentMediaItem = null
        }
    }

    private fun formatPublishInfo(
        providerName: String?,
        publishTime: String,
        eventStartTimeSec: Long,
        isLive: Boolean
    ): String {
        val provider = if (providerName.isNullOrEmpty()) "" else providerName
        // The time is formatted only when publishTime is non-empty, even for live items whose time
        // comes from eventStart instead.
        val publishTime = if (TextUtils.isEmpty(publishTime))
            "" else formatPublishTime(publishTime, eventStartTimeSec, isLive)
        if (publishTime.isEmpty()) {
            return provider
        }
        // Gives provider, space, bullet, space, time; an empty provider still leaves the leading
        // space and bullet.
        return "$provider \u2022 $publishTime"
    }

    private fun formatPublishTime(
        publishTime: String,
        eventStartTimeSec: Long,
        isLive: Boolean
    ): String {
        try {
            // Live items use the event start in seconds, e.g. 1,700 s becomes 1,700,000 ms; other
            // items parse the publishTime string.
            val timeMs = if (isLive) {
                TimeUnit.SECONDS.toMillis(eventStartTimeSec)
            } else {
                FujiTimeUtils.getTimeInMilliSec(publishTime)
            }
            return FujiTimeUtils.getTimeAgoInFujiFormat(timeMs, context)
        } catch (e: ParseException) {
            Log.w(TAG, "Incorrect time format for publisher time $publishTime")
            return ""
        }
    }

    companion object {
        private const val TAG = "VideoPublisherControlView"
    }
}
