/*
 * Builds a ChannelViewModel for ViewModelProvider from the values held by this factory. The
 * attached message content is read from the UI spec instead of being passed in separately, and the
 * delegate and preview flag fall back to null and false when omitted.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

internal class ChannelViewModelFactory(
    private val channelId: String,
    private val messageExtraDataSource: MessageExtraDataSource?,
    private val delegate: TDSChannelDelegate? = null,
    private val spec: TDSChannelTabUiSpec,
    private val tracker: ChannelTracker,
    private val telemetryTracker: TelemetryTracker,
    private val isTopicPreviewMode: Boolean = false
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ChannelViewModel or any supertype of it, such as ViewModel
        // itself. Any other requested class throws IllegalStateException before construction.
        if (!modelClass.isAssignableFrom(ChannelViewModel::class.java)) {
            throw IllegalStateException("Unsupported view model class: $modelClass")
        }

        // The unchecked cast to T relies on the assignability check above.
        return ChannelViewModel(
            channelId,
            spec.attachedMessageContent,
            messageExtraDataSource,
            delegate,
            spec,
            tracker,
            telemetryTracker,
            isTopicPreviewMode
        ) as T
    }
}
