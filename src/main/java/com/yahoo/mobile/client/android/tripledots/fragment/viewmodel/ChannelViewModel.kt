package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ChannelViewModel(
    private val channelId: String,
    content: TDSMessageContent? = null,
    private val extraDataSource: MessageExtraDataSource? = null,
    private val channelDelegate: TDSChannelDelegate? = null,
    private val spec: TDSChannelTabUiSpec,
    private val tracker: ChannelTracker,
    private val telemetryTracker: TelemetryTracker,
    val isTopicPreviewMode: Boolean = false
) : ViewModel(), TDSChannelListener {

    /**
     * Selects which side of the loaded bubbles a load more call fills. BiDirection loads around a
     * position in both directions.
     */
    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    /**
     * Country and property pair of the environment. It is lateinit, so reading it before it is
     * assigned throws.
     */
    private lateinit var property: Pair<TDSEnvironment.Country, TDSEnvironment.Property>

    lateinit var autoScrollHelper: MessagesAutoScroller

    private var orderDataSource: TDSOrderDataSource? = null
    private var campaignDataSource: TDSCampaignDataSource? = null

    private var onErrorOccurred: ((throwable: Throwable) -> Unit)? = null
    private var showToastHandler: ((messageText: String, toastType: TDSToastType) -> Unit)? = null
    private var onDismiss: ((channelId: Long?) -> Unit)? = null
    private var onSendingMessagePeerBlockedOccurred: ((messageError: TDSErrorCode) -> Unit)? = null
    private var progressUpdateHandler: ((percentage: Int) -> Unit)? = null
    var onMessageReceived: (() -> Unit)? = null
    private var onTopicPreviewErrorOccurred: ((throwable: Throwable) -> Unit)? = null
    private lateinit var service: BaseCoreService
    lateinit var partnerService: PartnerService
    private var requestDisplayBubblesIndexRangeHandler: (() -> IntRange?)? = null

    /**
     * Each MutableLiveData backing field is paired with a read only LiveData view of it. Several
     * backing fields are public so that collaborators can post to them directly.
     */
    private lateinit var _headerConfig: MutableLiveData<ChannelHeaderConfig>
    private lateinit var headerConfig: LiveData<ChannelHeaderConfig>

    private lateinit var _channelFunctions: MutableLiveData<List<TDSInputPanelFunction>>
    private lateinit var channelFunctions: LiveData<List<TDSInputPanelFunction>>

    lateinit var _channel: MutableLiveData<TDSChannel?>
    lateinit var channel: LiveData<TDSChannel?>
        private set

    lateinit var _channelType: MutableLiveData<TDSChannelType>
    private lateinit var channelType: LiveData<TDSChannelType>

    lateinit var _announcements: MutableLiveData<List<Announcement>?>
    private lateinit var announcements: LiveData<List<Announcement>?>

    lateinit var _showLoading: MutableLiveData<Boolean>
    private lateinit var showLoading: LiveData<Boolean>

    lateinit var _inputPanelStickers: MutableLiveData<MutableList<StickerSet.StickerSuites>>
    private lateinit var inputPanelStickers: LiveData<MutableList<StickerSet.StickerSuites>>

    private lateinit var _inputPanelFeelings: MutableLiveData<MutableList<ChannelFeeling>>
    private lateinit var inputPanelFeelings: LiveData<MutableList<ChannelFeeling>>

    private lateinit var _channelFeelings: MutableLiveData<MutableList<ChannelFeeling>>
    private lateinit var channelFeelings: LiveData<MutableList<ChannelFeeling>>

    private lateinit var _inputPanelStatus: MutableLiveData<KeyboardPanel.Status>
    private lateinit var inputPanelStatus: LiveData<KeyboardPanel.Status>

    private lateinit var _refreshHint: MutableLiveData<Boolean>
    private lateinit var refreshHint: LiveData<Boolean>

    var hasUnreadMessage: Boolean = false

    lateinit var _channelCanPin: MutableLiveData<Boolean>
    private lateinit var channelCanPin: LiveData<Boolean>

    private lateinit var _announcementRule: MutableLiveData<String>
    private lateinit var announcementRule: LiveData<String>

    lateinit var _onFirstPageLoadedEvent: MutableLiveData<Boolean>
    private lateinit var onFirstPageLoadedEvent: LiveData<Boolean>

    lateinit var _messageReadCountMap: MutableLiveData<Map<String, TDSReadCountInfo>>
    private lateinit var messageReadCountMap: LiveData<Map<String, TDSReadCountInfo>>

    private lateinit var _bizConnectEntity: MutableLiveData<TDSBizConnectEntity?>
    private lateinit var bizConnectEntity: LiveData<TDSBizConnectEntity?>

    lateinit var _bizConnectFriend: MutableLiveData<TDSBizConnectFriend?>
    private lateinit var bizConnectFriend: LiveData<TDSBizConnectFriend?>

    private lateinit var _previewMode: MutableLiveData<Boolean>
    private lateinit var previewMode: LiveData<Boolean>

    private lateinit var _messageLimitation: MutableLiveData<ChannelMsgLimit>
    private lateinit var messageLimitation: LiveData<ChannelMsgLimit>

    private lateinit var _bcSubscription: MutableLiveData<BcSubscription>
    private lateinit var bcSubscription: LiveData<BcSubscription>

    private lateinit var _articleMessages: MutableLiveData<MutableList<TDSMessage>>
    private lateinit var articleMessages: LiveData<MutableList<TDSMessage>>

    private lateinit var _hasSentMessage: MutableLiveData<Boolean>
    /**
     * Exposed as Boolean? over a MutableLiveData<Boolean>, so observers must handle the null held
     * before the first value.
     */
    private lateinit var hasSentMessage: LiveData<Boolean?>

    private lateinit var _channelFeelingCounts: MutableLiveData<List<ChannelFeeling>?>
    private lateinit var channelFeelingCounts: LiveData<List<ChannelFeeling>?>

    private lateinit var dailyCheckIn: LiveData<Boolean?>

    private lateinit var _selfUserInfo: MutableLiveData<UserInfo?>
    private lateinit var selfUserInfo: LiveData<UserInfo?>

    private lateinit var _addingAnnouncement: MutableLiveData<Boolean>
    private lateinit var _deletingAnnouncement: MutableLiveData<Boolean>
    private lateinit var _loadingReplySpec: MutableLiveData<Boolean>
    private lateinit var _isCreatingStyleContent: MutableLiveData<Boolean>
    private lateinit var _isDeletingScheduleMessage: MutableLiveData<Boolean>
    private lateinit var _isExtraLoading: MutableLiveData<Boolean>
    lateinit var _messageReadCountLoading: MutableLiveData<Boolean>
    private lateinit var _isMessageLoading: MutableLiveData<Boolean>
    private lateinit var _isVideoUploading: MutableLiveData<Boolean>
    lateinit var _isChannelLoading: MutableLiveData<Boolean>

    private lateinit var uploadVideoBubbleManager: UploadVideoBubbleManager

    lateinit var channelCache: ChannelCache
        private set

    // Observer of current Channel, keeps the channel cache in sync
    private val channelObserver: Observer<TDSChannel?> = Observer { currentChannel ->
        channelCache.setCurrentChannel(currentChannel)
    }
    private lateinit var isLoadingObserver: Observer<Boolean>
    /**
     * Holds at most one fetch job. It is compared against registerIdForFetchingData to decide
     * whether a new fetch replaces it.
     */
    private var activeFetchDataJob: Job? = null

    private lateinit var onMessageAppended: () -> Unit
    private lateinit var onLoadMoreCompleted: (LoadMoreDirection, List<MessageBubble>) -> Unit

    private var registerIdForFetchingData: String? = null

    /**
     * Lazy holders whose value may be null, so callers must handle both an uninitialised holder
     * and a null result.
     */
    private lateinit var feelingsConverter: Lazy<ChannelFeelingsConverter?>

    private lateinit var imageUploadHelper: Lazy<ImageUploadHelper?>
    private lateinit var mediaUploader: MediaUploader
    lateinit var repository: ChannelRepository
    lateinit var messageDataSource: MessageDataSource
    lateinit var bubbleSender: BubbleSender

    // Appends a received message to the bubble list unless a refresh is pending
    // or the message is not displayable.
    private fun appendReceivedMessageIfRequired(message: TDSMessage) {
        // Skip appending while the refresh hint is shown.
        if (_refreshHint.value == true) {
            return
        }

        // The bubble is created before the id and content checks because the read count fetch
        // below needs it. Its status is always SENT because the message came in from the channel.
        val bubble = MessageBubble(message, MessageBubble.SendingStatus.SENT)
        // Skip appending if messageId or content does not exist.
        val messageId = message.messageId ?: return
        val content = message.content ?: return

        // Ignore not displayable bubbles.
        if (!content.shouldDisplayInChannel()) {
            return
        }

        // Read counts are refreshed before checking whether the bubble is appended.
        viewModelScope.launch {
            fetchMessageReadCountInfoIfNeeded(listOf(bubble))
        }

        if (!repository.shouldAppendReceivedBubble(bubble)) {
            return
        }

        // Everything that touches the cache and data source runs in one coroutine. Any failure
        // inside is logged and sent to telemetry rather than thrown, so a bad message cannot crash
        // the receive path.
        viewModelScope.launch {
            try {
                channelCache.saveCachedMessage(messageId, message)
                // The reply UI spec and the emoji icon position are set before the append, so the
                // bubble is complete when observers see it.
                setReplyMessageUiSpec(bubble, message)
                messageDataSource.updateLastAddEmojiIconPosition(bubble)
                // Only notify when the bubble was appended.
                if (messageDataSource.appendMessageBubble(channel.value, bubble)) {
                    onMessageReceived?.invoke()

                    // Runs only after a successful append, so it can drop a bubble that was
                    // already present. The full data set change notice then redraws the list.
                    messageDataSource.distinctMessageBubbles()
                    messageDataSource.notifyDataSetChanged("onMessageReceived()")
                }
                // Show the refresh hint if a next page can still be loaded.
                _refreshHint.value = canLoadNextPage()
            } catch (error: Throwable) {
                TDSLog.e(TAG, "[appendReceivedMessageIfRequired]" + error.getStackTraceString())
                telemetryTracker.logEvent(error)
            }
        }
    }

    /**
     * Delegates to the data source. True means newer messages exist beyond the loaded range.
     */
    private fun canLoadNextPage(): Boolean {
        return messageDataSource.canLoadNextPage()
    }

    /**
     * Guards against overlapping fetches per registered user. If a job is running for the same
     * register id, it is left alone and only logged. If the register id has changed, for example
     * after a profile switch, the old job is cancelled and cleared so its results cannot land
     * under the new user. When no job is active this does nothing. The register id is not stored
     * here.
     */
    private fun cancelActiveFetchJobIfNeeded() {
        val currentRegisterId = UserProfileRegistry.getCurrentRegisterId()
        if (activeFetchDataJob != null) {
            if (currentRegisterId != registerIdForFetchingData) {
                activeFetchDataJob?.cancel()
                activeFetchDataJob = null
                TDSLog.i(TAG, "fetchData(): cancel previous then run, registerId=$currentRegisterId")
            } else {
                TDSLog.i(TAG, "fetchData(): fetching..skip! registerId=$currentRegisterId")
            }
        }
    }

    companion object {
        private const val TAG = "ChannelViewModel"
    }
}
