package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

class ChannelViewModel(
    val channelId: String,
    private val telemetryTracker: TelemetryTracker,
    private val channel: LiveData<TDSChannel>,
    private val channelType: LiveData<TDSChannelType>,
    private val channelFeelingCounts: LiveData<List<ChannelFeeling>>,
    private val repository: ChannelRepository,
    private val bubbleSender: BubbleSender
) : ViewModel(), TDSChannelListener {

    companion object {
        private const val LOG_TAG = "ChannelViewModel"
    }

    /**
     * Called on send failures and on the broadcast rejection in postMessage. postImageMessage and
     * postScheduleMessage only log and track their failures.
     */
    var onErrorOccurred: ((Throwable) -> Unit)? = null
    private val _headerConfig = MutableLiveData<ChannelHeaderConfig>()
    private val _hasSentMessage = MutableLiveData<Boolean>()

    fun postChannelFeelingCounts(feeling: ChannelFeeling) {
        // Runs in the background and only logs failures, so the header update below happens even
        // if the post fails.
        viewModelScope.launch {
            try {
                repository.postChannelFeelingCounts(channelId, feeling.id)
            } catch (throwable: Throwable) {
                TDSLog.e(LOG_TAG, "[postChannelFeeling]${throwable.getStackTraceString()}")
            }
        }


        // The header changes only once a config has been set; the network post above is still
        // launched either way.
        _headerConfig.value?.let { headerConfig ->
            val updatedFeeling = channelFeelingCounts.value?.find {
                it.id == feeling.id
            } ?: feeling

            // This mutates the shared feeling object in place, so the count held by
            // channelFeelingCounts also goes up without re-posting that LiveData.
            updatedFeeling.count += 1

            // Taken after the increment, so the posted feeling can itself be the maximum. If the
            // list is null or empty, the posted feeling is compared with itself and wins.
            val feelingMaxCount =
                channelFeelingCounts.value?.maxByOrNull { it.count } ?: updatedFeeling

            // The header shows the posted feeling unless another one has a higher count
            if (updatedFeeling.count >= feelingMaxCount.count) {
                _headerConfig.value = headerConfig.copy(feeling = updatedFeeling)
            } else {
                _headerConfig.value = headerConfig.copy(feeling = feelingMaxCount)
            }
        }
    }

    // --- Messaging

    /**
     * Post an image message: the image is uploaded first, then sent to the channel.
     *
     * @param imagePath path of the image
     */
    fun postImageMessage(imagePath: String) {
        // Both values must already be loaded; if either is null the call is silently dropped and
        // no bubble is created.
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return
        val imageBubble: MessageBubble = MessageBubble.createImageUploadingBubble(imagePath)
        viewModelScope.launch {
            try {
                // Upload must finish before sending, since the sent bubble depends on the upload
                // result; a failed upload throws and skips the send.
                uploadAndUpdateImageMessage(imageBubble)
                bubbleSender.sendImage(channel, channelType, imageBubble)
            } catch (throwable: Throwable) {
                TDSLog.e(LOG_TAG, "[postImageMessage]${throwable.getStackTraceString()}")
                telemetryTracker.logEvent(throwable)
            }
        }
    }

    /**
     * Post a normal message through [bubbleSender].
     * A non-owner cannot post to a broadcast channel; [onErrorOccurred] is notified instead.
     *
     * @param message content of the message
     */
    fun postMessage(message: TDSMessage) {
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return

        // Set before the broadcast check, so a rejected attempt still counts as having sent a
        // message.
        _hasSentMessage.value = true
        // Rejected locally, before any network call, so nothing is launched.
        if (channelType == TDSChannelType.BROADCAST && !channel.isOwner()) {
            onErrorOccurred?.invoke(
                TDSRequestException.Factory.createRequestException(
                    TDSErrorCode.IM_FORBIDDEN_SEND_MESSAGE_TO_OTHERS_ACTIVITY_CHANNEL.code,
                    TDSErrorCode.IM_FORBIDDEN_SEND_MESSAGE_TO_OTHERS_ACTIVITY_CHANNEL.message
                )
            )
            return
        }

        viewModelScope.launch {
            try {
                bubbleSender.sendMessage(channel, channelType, message)
            } catch (throwable: Throwable) {
                TDSLog.e(LOG_TAG, "[postMessage]${throwable.getStackTraceString()}")
                onErrorOccurred?.invoke(throwable)
                telemetryTracker.logEvent(throwable)
            }
        }
    }

    /**
     * Post multi messages through [bubbleSender].
     *
     * @param messages contents of the message
     */
    fun postMessages(messages: List<TDSMessage>) {
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return

        // Set even when messages is empty.
        _hasSentMessage.value = true
        viewModelScope.launch {
            try {
                bubbleSender.sendMessages(channel, channelType, messages)
            } catch (throwable: Throwable) {
                TDSLog.e(LOG_TAG, "[postMessages]${throwable.getStackTraceString()}")
                onErrorOccurred?.invoke(throwable)
                telemetryTracker.logEvent(throwable)
            }
        }
    }

    /**
     * Send scheduled messages through [bubbleSender].
     *
     * @param timeToSend time at which the messages are to be sent
     * @param messages contents of the messages
     * @param resultCallback notified of success or failure
     */
    suspend fun postScheduleMessage(
        timeToSend: Long,
        messages: List<TDSMessage>,
        resultCallback: TDSCallback<Unit>? = null
    ) {
        // If channel or type is missing, this returns without calling resultCallback at all.
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return

        // This launches in viewModelScope instead of running inline, so the suspend call returns
        // before the send finishes. Results arrive only through resultCallback.
        viewModelScope.launch {
            try {
                bubbleSender.sendMessages(channel, channelType, messages, timeToSend)
                resultCallback?.onSuccess(Unit)
            } catch (throwable: Throwable) {
                TDSLog.e(LOG_TAG, "[postScheduleMessage]${throwable.getStackTraceString()}")
                telemetryTracker.logEvent(throwable)
                resultCallback?.onFailure(throwable)
            }
        }
    }

}
