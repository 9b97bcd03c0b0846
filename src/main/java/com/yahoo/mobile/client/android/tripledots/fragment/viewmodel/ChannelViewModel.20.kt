package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.ImageUploadHelper
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils

import kotlinx.coroutines.launch

internal class ChannelViewModel(
    internal val channelId: String,
    attachedMessageContent: TDSMessageContent?,
    internal val extraDataSource: MessageExtraDataSource?,
    internal val channelDelegate: TDSChannelDelegate?,
    val spec: TDSChannelTabUiSpec,
    val tracker: ChannelTracker,
    val telemetryTracker: TelemetryTracker,
    val isTopicPreviewMode: Boolean
) : ViewModel(), TDSChannelListener {

    /**
     * The emitted timestamp itself is unused. Each emission just triggers a fresh read of
     * PreferenceUtils.isDailyChecked(), and the map runs only while dailyCheckIn has an active
     * observer.
     */
    val dailyCheckIn = Transformations.map(PreferenceUtils.dailyCheckedTimestampLivedata) {
        PreferenceUtils.isDailyChecked()
    }

    // Reloads the bubbles when more pages can be loaded, otherwise scrolls to the newly appended message
    private val onMessageAppended: () -> Unit = {
        if (canLoadNextPage()) {
            refreshBubbles()
        } else {
            autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
            messageDataSource.notifyDataSetChanged("onMessageAppended")
        }
    }

    /**
     * The loading flag is set synchronously, before the coroutine starts, so busy observers see it
     * at once. The load direction is ignored; only the new bubbles matter for read counts. The
     * launched job is cancelled with viewModelScope when the ViewModel is cleared.
     */
    private val onLoadMoreCompleted = { _: LoadMoreDirection, newMessages: List<MessageBubble> ->
        _messageReadCountLoading.value = true
        viewModelScope.launch {
            updateMessageReadCount(newMessages)
        }
    }

    /**
     * Built on first access, not in init, so the channel must already be loaded by then; a null
     * channel.value makes requireNotNull throw. The channel, the uploader and the
     * progressUpdateHandler are captured once at that moment. A handler set or a channel changed
     * afterwards is not seen by this helper.
     */
    private val imageUploadHelper by lazy {
        val currentChannel = requireNotNull(channel.value)
        ImageUploadHelper(currentChannel, mediaUploader, messageDataSource, progressUpdateHandler, onMessageAppended)
    }

}
