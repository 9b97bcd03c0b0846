package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import kotlinx.coroutines.launch

/**
 * A ViewModel designed to store and manage UI-related data in a lifecycle conscious way
 */
internal class ChannelViewModel : ViewModel(), TDSChannelListener {

    private lateinit var telemetryTracker: TelemetryTracker
    private lateinit var _isExtraLoading: MutableLiveData<Boolean>
    private lateinit var _loadingReplySpec: MutableLiveData<Boolean>
    private lateinit var channel: LiveData<TDSChannel>
    private lateinit var channelType: LiveData<TDSChannelType>
    private lateinit var repository: ChannelRepository
    private lateinit var messageDataSource: MessageDataSource
    private lateinit var bubbleSender: BubbleSender

    /**
     * A data source to handle the requests related to Order Message
     */
    private var orderDataSource: TDSOrderDataSource? = null

    /**
     * A data source to handle the requests related to Campaign Message
     */
    private var campaignDataSource: TDSCampaignDataSource? = null

    /**
     * Reply to the message of the given bubble
     * @param bubble without a message is ignored
     */
    fun reply(bubble: MessageBubble) {
        // A bubble without a message is ignored before any coroutine starts.
        val message = bubble.message ?: return
        viewModelScope.launch {
            try {
                bubbleSender.reply(message)
            } catch (t: Throwable) {
                // Failures are logged only; unlike the extra requests, they are not sent to
                // telemetry.
                TDSLog.e("ChannelViewModel", "[reply]${t.getStackTraceString()}")
            }
        }
    }

    /**
     * Report the message of the given bubble, through the configured delegate if there is one
     * @param bubble without a message id is ignored
     */
    fun reportAbuse(bubble: MessageBubble) {
        val messageId = bubble.message?.messageId ?: return
        // A delegate from the environment config takes precedence over the default abuse report.
        val abuseReportDelegate = TDSEnvironment.config.abuseReportDelegate
        if (abuseReportDelegate != null) {
            abuseReportDelegate.reportAbuseMessage(messageId)
        } else {
            defaultAbuseReport(messageId)
        }
    }

    /**
     * Request extra data for the current message bubble
     * @param bubble doesn't have message will skip request of extra data
     */
    fun requestExtra(bubble: MessageBubble) {
        val content = bubble.message?.content
        TDSLog.d("ChannelViewModel", "requestExtra $content")
        when (content) {
            is TDSMessageContentOrder -> requestOrderMessageExtra(content, bubble.isSentByMe)
            is TDSMessageContentCampaign -> requestCampaignMessageExtra(content)
            is TDSMessageContentText -> {
                // An unset channel returns from the whole method, so no link of this message is
                // requested. Each link gets its own coroutine, so one failing link does not stop
                // the others.
                for (link in content.getLinks(channel.value ?: return)) {
                    viewModelScope.launch {
                        try {
                            _isExtraLoading.value = true
                            repository.getWebPageMeta(link)
                            // request with new items cache
                            updateCurrentVisibleBubbles()
                        } catch (t: Throwable) {
                            TDSLog.e("ChannelViewModel", "[requestExtra:TDSMessageContentText]${t.getStackTraceString()}")
                            telemetryTracker.logEvent(t)
                        } finally {
                            // Every link coroutine clears the shared flag when it ends, so the
                            // flag can read false while other links are still loading.
                            _isExtraLoading.value = false
                        }
                    }
                }
            }
            is TDSMessageContentCollection -> {
                val targetMessage = bubble.message ?: return
                requestCollectionTicketBookingMessageExtra(targetMessage, content)
            }
            else -> { /* NOP */
            }
        }
    }

    private fun requestOrderMessageExtra(targetContent: TDSMessageContentOrder, isSentByMe: Boolean) {
        // Without an order data source there is no request and the loading flag is left unchanged.
        val orderSource = orderDataSource ?: return
        _isExtraLoading.value = true

        orderSource.loadOrderMessageExtra(targetContent, isSentByMe, object : TDSCallback<TDSOrderMessageExtra> {
            override fun onFailure(throwable: Throwable) {
                TDSLog.e("ChannelViewModel", "[requestExtra:TDSMessageContentOrder]${throwable.getStackTraceString()}")
                // Save a cached item to make empty or failed state
                channelCache.saveCachedOrderExtra(targetContent, TDSOrderMessageExtra())
                // Only bubbles whose content equals this order content are refreshed, not the
                // whole visible list.
                updateCurrentVisibleBubbles(predicate = { it.message?.content == targetContent })
                telemetryTracker.logEvent(throwable)
                _isExtraLoading.value = false

            }

            override fun onSuccess(response: TDSOrderMessageExtra) {
                // Send a cached item to make loaded data state
                channelCache.saveCachedOrderExtra(targetContent, response)
                updateCurrentVisibleBubbles(predicate = { it.message?.content == targetContent })
                _isExtraLoading.value = false
            }
        })
    }

    private fun requestCampaignMessageExtra(targetContent: TDSMessageContentCampaign) {
        // Without a campaign data source there is no request and the loading flag is left
        // unchanged.
        val campaignSource = campaignDataSource ?: return
        _isExtraLoading.value = true
        campaignSource.loadCampaignMessageExtra(targetContent,
                object : TDSCallback<TDSCampaignMessageExtra> {
                    override fun onSuccess(response: TDSCampaignMessageExtra) {
                        channelCache.saveCachedCampaignExtra(targetContent, response)
                        // Unlike the failure branch, the success branch passes 3 as the first
                        // argument of the refresh.
                        updateCurrentVisibleBubbles(3, { it.message?.content == targetContent })
                        _isExtraLoading.value = false
                    }

                    override fun onFailure(throwable: Throwable) {
                        TDSLog.e(
                                "ChannelViewModel",
                                "[requestExtra:TDSMessageContentCampaign]${throwable.getStackTraceString()}")
                        // As with orders, an empty campaign extra is cached so a failed request
                        // still gives the bubble a settled state.
                        channelCache.saveCachedCampaignExtra(targetContent, TDSCampaignMessageExtra())
                        updateCurrentVisibleBubbles(predicate = { it.message?.content == targetContent })
                        telemetryTracker.logEvent(throwable)
                        _isExtraLoading.value = false
                    }
                })
    }

    private fun requestCollectionTicketBookingMessageExtra(target: TDSMessage, targetContent: TDSMessageContentCollection) {
        _isExtraLoading.value = true
        getLottery(target, targetContent)
        // The flag is cleared right after getLottery returns, so it only covers work that
        // getLottery does before returning.
        _isExtraLoading.value = false
    }

    /**
     * Request reply message extra
     * @param bubble a valid reply message bubble
     */
    fun requestReplySpec(bubble: MessageBubble) {
        val replyMessage = bubble.message ?: return
        val messageId = replyMessage.messageId ?: return
        TDSLog.i("ChannelViewModel", "requestReplySpec replyMsgId: ${replyMessage.replyMsgId}")
        viewModelScope.launch {
            try {
                _loadingReplySpec.value = true
                // The item is redrawn only when the reply spec was actually set on the bubble.
                if (setReplyMessageUiSpec(bubble, replyMessage)) {
                    messageDataSource.notifyItemChanged(messageId)
                }
            } catch (t: Throwable) {
                TDSLog.e("ChannelViewModel", "[requestReplySpec]${t.getStackTraceString()}")
                telemetryTracker.logEvent(t)
            } finally {
                // The reply loading flag is cleared on both success and failure.
                _loadingReplySpec.value = false
            }
        }
    }

    /**
     * Request user metadata from current message sender
     * @param bubble a valid bubble of a chat message
     */
    fun requestUserInfo(bubble: MessageBubble) {
        // The display sender is preferred over the sender, but the refresh below matches bubbles
        // on sender, so all bubbles from that sender are updated.
        val senderId = bubble.message?.displaySender ?: bubble.message?.sender ?: return
        viewModelScope.launch {
            // Bubbles are refreshed only when user info came back.
            if (getUserInfo(bubble) != null) {
                updateCurrentVisibleBubbles(predicate = { it.message?.sender == senderId })
            }
        }
    }

    /**
     * Resend chat message bubble
     * @param bubble a valid bubble contains be-canceled message
     */
    fun retrySendingMessageBubble(bubble: MessageBubble) {
        val currentChannel = channel.value ?: return
        val currentChannelType = channelType.value ?: return
        // Retrying is ignored while click events are disabled, as well as when the bubble has no
        // message.
        val cancelableMessage = bubble.message.takeIf { isClickEventEnabled } ?: return
        //Remove cache message to retry send
        if (messageDataSource.removeMessageBubble(bubble)) {
            updateCurrentVisibleBubbles()
        }

        // Images and videos go through their own send paths; every other content type is posted
        // again as is.
        when (val content = cancelableMessage.content) {
            is TDSMessageContentImage -> sendImageMessage(bubble, this, cancelableMessage)
            is TDSMessageContentVideo -> sendVideoMessage(this, bubble, currentChannel, currentChannelType, cancelableMessage)
            else -> postMessage(cancelableMessage)
        }
    }

}
