package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isNtkChannel
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import java.util.concurrent.CancellationException

class ChannelViewModel(
    private val spec: TDSChannelTabUiSpec,
    private val telemetryTracker: TelemetryTracker,
    private val isTopicPreviewMode: Boolean,
    private val repository: ChannelRepository,
) : ViewModel(), TDSChannelListener {

    /**
     * BiDirection loads pages on both sides of the anchor in one call.
     */
    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    // #region Basic Properties
    internal lateinit var messageDataSource: MessageDataSource

    private val _channelFunctions = MutableLiveData<List<TDSInputPanelFunction>>()

    // Emoji Reaction
    private val _inputPanelFeelings = MutableLiveData<List<ChannelFeeling>>()
    private val _channelFeelings = MutableLiveData<List<ChannelFeeling>>()
    private val _channelFeelingCounts = MutableLiveData<List<ChannelFeeling>>()
    private val _isMessageLoading = MutableLiveData(false)
    // #endregion

    private val channel: LiveData<TDSChannel> = MutableLiveData()
    private val channelType: LiveData<TDSChannelType> = MutableLiveData()

    private var onErrorOccurred: ((Throwable) -> Unit)? = null

    private suspend fun loadChannelFeelingCountsIfNeeded(channel: TDSChannel) {
        val channelId = channel.id ?: return
        // Counts exist only for GROUP channels that are also NTK channels; every other channel
        // returns without touching the LiveData.
        if (channel.type != TDSChannelType.GROUP || !channel.isNtkChannel) return

        try {
            _channelFeelingCounts.value = repository.getChannelFeelingCounts(channelId)
        } catch (e: Throwable) {
            // Cancellation is rethrown nowhere but is kept out of logging, the error callback and
            // telemetry, since leaving the screen is not a failure.
            if (e !is CancellationException) {
                TDSLog.e("ChannelViewModel", "[loadChannelFeelingCounts]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    private suspend fun loadChannelFeelings(channel: TDSChannel) {
        if (!TDSEnvironment.configProvider.enableEmojiReaction) return

        try {
            val feelings = repository.getChannelFeelings()
            // Input panel feelings are set only for GROUP NTK channels, while channel feelings are
            // set for every channel type.
            if (channel.type == TDSChannelType.GROUP && channel.isNtkChannel) {
                _inputPanelFeelings.value = feelings
            }
            _channelFeelings.value = feelings
        } catch (e: Throwable) {
            TDSLog.e("ChannelViewModel", "[getChannelFeelings]${e.getStackTraceString()}")
            // On failure both lists are reset to empty rather than left stale, and the error
            // callback is not invoked for this call.
            _inputPanelFeelings.value = emptyList()
            _channelFeelings.value = emptyList()
        }
    }

    private suspend fun loadDefaultChannelFunctionsIfNeeded(channel: TDSChannel) {
        // Default functions are fetched only for a BROADCAST channel outside both preview modes
        // whose spec supplies no viewer functions of its own.
        if (isPreviewMode || spec.inputPanelConfig.broadcastViewerFunctions.isNotEmpty()
            || channelType.value != TDSChannelType.BROADCAST || isTopicPreviewMode) {
            return
        }
        // For BROADCAST channel, we use default channel functions.
        try {
            // A null response becomes an empty list; a missing channel id throws and is reported
            // through the catch.
            _channelFunctions.value = ApiClient.getChannelFunctions(
                TDSEnvironment.configProvider.papiProperty,
                checkNotNull(channel.id) { "channelId is missing" }
            ) ?: emptyList()
        } catch (e: Throwable) {
            TDSLog.e("ChannelViewModel", e.getStackTraceString())
            onErrorOccurred?.invoke(e)
            telemetryTracker.logEvent(e)
        }
    }

    private suspend fun loadHeaderConfig(channel: TDSChannel, channelType: TDSChannelType) {
        try {
            val config = repository.getHeaderConfig(
                channelType,
                channel,
                peerUserId,
                isPreviewMode || isTopicPreviewMode
            )
            updateHeaderConfig(config)
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                TDSLog.e("ChannelViewModel", "[loadHeaderConfig]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    // #region Load messages

    /**
     * Loads messages
     *
     * A newer request is dropped if the previous one is not finished yet.
     */
    private suspend fun loadMessages(
        direction: LoadMoreDirection,
        pageToken: PageToken,
        isRefresh: Boolean,
        enablePreviewMode: Boolean,
        anchorFromLegacy: Boolean = false,
    ) {
        // Re-entrancy guard: while a load is in flight, further calls return at once, so a scroll
        // that fires both directions quickly drops the second request instead of queuing it.
        if (_isMessageLoading.value == true) return
        _isMessageLoading.value = true
        val channel = channel.value
        try {
            // Throttle check runs before the data source, so a throttled call throws into the same
            // catch path as a failed load.
            repository.checkServiceThrottle(ServiceThrottleType.GetMessage)
            messageDataSource.load(
                channel,
                direction,
                pageToken,
                isRefresh,
                enablePreviewMode,
                anchorFromLegacy
            )
        } catch (e: Throwable) {
            TDSLog.e("ChannelViewModel", "[loadMessages]${e.getStackTraceString()}")
            // With no channel yet, the failure is logged and tracked but the error callback is
            // skipped.
            if (channel != null) {
                onErrorOccurred?.invoke(e)
            }
            telemetryTracker.logEvent(e)
        } finally {
            // Cleared in finally so a thrown error or cancellation cannot leave the guard stuck at
            // true, which would block every later load.
            _isMessageLoading.value = false
        }
    }
}
