package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.InvalidMessageException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.stripeHtmlTag
import com.yahoo.mobile.client.android.tripledots.utils.ThrottleUtils
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val LOG_TAG = "ChannelViewModel"
        private const val API_INTERVAL = 200
    }

    // region inital properties
    val channelId: String
    private val repository: ChannelRepository
    private lateinit var messageDataSource: MessageDataSource
    val channel: LiveData<TDSChannel>
    private val _channel: MutableLiveData<TDSChannel>
    private val channelType: LiveData<TDSChannelType>
    private val property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>
    private val telemetryTracker: TelemetryTracker
    private val spec: TDSChannelTabUiSpec
    var showToastHandler: ((String, TDSToastType) -> Unit)? = null
    private val channelDelegate: TDSChannelDelegate?


    suspend fun updateNotificationState(toEnable: Boolean): UpdateNotificationResult = suspendCoroutine { continuation ->
        viewModelScope.launch {
            try {
                repository.putChannelMemberSubscription(toEnable)

                val id = if (toEnable) {
                    R.string.tds_channel_turn_on_notification_successful
                } else {
                    R.string.tds_channel_turn_off_notification_successful
                }

                showToastHandler?.invoke(string(id), TDSToastType.NORMAL)

                // The same channel object is mutated and reassigned so observers of channel are
                // notified; if the channel is null, null is assigned.
                channel.value?.apply {
                    meInMembers?.subscription = toEnable
                }.also {
                    _channel.value = it
                }
                // Each path resumes the continuation exactly once; resuming again would throw, so
                // no code after a resume may rethrow into this block.
                continuation.resume(UpdateNotificationResult.Succeed)
            } catch (e: Throwable) {
                TDSLog.e(LOG_TAG, "[updateNotificationState]", e)
                continuation.resume(UpdateNotificationResult.Failed(e))
                telemetryTracker.logEvent(e)
            }
        }
    }

    fun updateRandomProfile(avatar: String, nickname: String) {
        // Updates only the current user's member entry; with no channel nothing is published.
        channel.value?.apply {
            meInMembers?.apply {
                this.avatar = avatar
                this.nickname = nickname
            }
        }?.also {
            _channel.value = it
        }
    }

    fun updateRegulationPosition() {
        val channel = channel.value ?: return
        val channelType = channel.type ?: return
        // A missing read timestamp counts as zero, so the interval is the whole current epoch time
        // and any threshold is exceeded, giving BOTTOM.
        val lastReadTimestamp = channel.lastReadTimestamp ?: 0
        val interval = System.currentTimeMillis() - lastReadTimestamp

        var position = channelType.defaultRegulationPosition
        spec.regulationThresholdTime?.let {
            position = if (interval > it) {
                // 超过了阈值，设定滚动位置为Bottom
                TDSChannelRegulationPosition.BOTTOM
            } else {
                // 未超过阈值，消息锚点保留Top
                TDSChannelRegulationPosition.TOP
            }
        }
        // Precedence runs lowest to highest: the type default, then the threshold rule, then a
        // fixed spec position, then the delegate's rule, so a later non-null value always
        // overrides an earlier one.
        spec.regulationPosition?.let {
            // 强制定位到特定位置
            position = it
        }
        channelDelegate?.regulationRule?.let {
            position = it
        }
        messageDataSource.updateRegulationPosition(position)
    }

    fun updateUserBehavior(behavior: UserBehavior, coroutineScope: CoroutineScope) {
        // Behavior is reported only while this view model's country and property pair is the
        // active one in the registry.
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return
        }
        val action = when (behavior) {
            UserBehavior.EnterChannel -> ThrottleUtils.Action.EnterChannel
            UserBehavior.ExitChannel -> ThrottleUtils.Action.ExitChannel
        }
        // Calls for the same action closer together than API_INTERVAL (200) are dropped before any
        // request is launched.
        if (!ThrottleUtils.isPassThrottle(action, API_INTERVAL)) {
            return
        }
        coroutineScope.launch {
            try {
                repository.setChannelUserBehavior(channelId, behavior)
            } catch (e: Throwable) {
                // Cancellation of the caller's scope is expected and is neither logged nor sent to
                // telemetry.
                if (e !is CancellationException) {
                    TDSLog.e(LOG_TAG, "[updateUserBehavior]", e)
                    telemetryTracker.logEvent(e)
                }
            }
        }
    }

    /**
     * Uploads the image file at [path].
     */
    suspend fun uploadImage(path: String) = getImageUploadHelper().uploadMediaFile(path)


    /** validate message
     *
     * @return On Success -> [ValidateMessageResult.Success] with the validated TDSMessage
     *         On Failed -> [ValidateMessageResult.Error] with the Throwable
     */
    suspend fun validateMessage(message: TDSMessage, isScheduledMessage: Boolean): ValidateMessageResult {
        // Without a known channel type the message is rejected before any network call.
        val channelType = channelType.value ?: return ValidateMessageResult.Error(InvalidMessageException())
        return try {
            // The channel may be created here, so its id comes from the repository rather than the
            // stored channelId.
            val channelId = repository.ensureChannelExists(channelType)
            val strategy = spec.badWordTreatment
            val originalMessage = message
            val newMessage = repository.validateMessage(message, getPeerUserId(), strategy, channelId)
            // With MASK, the caller's message text is replaced in place by the masked text with
            // HTML tags stripped, so the original object changes even though the returned message
            // is the server result.
            if (strategy == TDSBadWordTreatment.MASK) {
                val maskedMessageStr = newMessage.badword?.maskedMessage
                // An empty or absent masked string leaves the original text untouched.
                if (maskedMessageStr?.isNotEmpty() == true) {
                    (originalMessage.content as? TDSMessageContentText)?.content = maskedMessageStr.stripeHtmlTag()
                }
            }
            ValidateMessageResult.Success(newMessage)
        } catch (e: Throwable) {
            handleValidateError(e)
            return ValidateMessageResult.Error(e)
        }
    }


}
