/*
 * Drives one channel screen: it loads the channel and its messages, sends, uploads, recalls and
 * tags messages, and turns core-service channel events into LiveData for the UI. init wires the
 * parts in order: a MediaUploader, then a repository chosen by configuration, then a
 * MessageDataSource on that repository, then a BubbleSender on both, then a MessagesAutoScroller
 * on the data source. The channel LiveData is the shared state. The repository gets the same
 * MutableLiveData, an observer copies each value into channelCache, and many actions return early
 * while channel.value or channelType.value is null. Work runs in viewModelScope, and failures are
 * logged, tracked and often sent to onErrorOccurred.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import _COROUTINE.CoroutineErrorLogger
import android.app.Notification
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSBadWordTreatment
import com.yahoo.mobile.client.android.tripledots.TDSChannelRegulationPosition
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.TDSErrorCode
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.TDSMessageStartPosition
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.behavior.ChannelCloseBehavior
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.database.DatabaseRegistry
import com.yahoo.mobile.client.android.tripledots.database.WebPageMetaLocalDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.CampaignDataSourceFactory
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.OrderDataSourceFactory
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.exception.BlockedChannelException
import com.yahoo.mobile.client.android.tripledots.exception.ExceedVideoUploadSizeException
import com.yahoo.mobile.client.android.tripledots.exception.InvalidMessageException
import com.yahoo.mobile.client.android.tripledots.exception.NullOrEmptyMessageIdException
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.BaseChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.DefaultChannelRepository
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.PureJuikerChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.ProgressCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.PropertyRegistry
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.TDSCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit
import com.yahoo.mobile.client.android.tripledots.model.CustomData
import com.yahoo.mobile.client.android.tripledots.model.FeelingPickerType
import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.MessageAttribute
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCampaign
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentCollection
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentEvent
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentImage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentOrder
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentSystem
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentText
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContentVideo
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSVideo
import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.model.UserBehavior
import com.yahoo.mobile.client.android.tripledots.model.createBubbleReplySpec
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorCode
import com.yahoo.mobile.client.android.tripledots.model.getFirstErrorMessage
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.hasConversation
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.model.isBlackCat
import com.yahoo.mobile.client.android.tripledots.model.isMuted
import com.yahoo.mobile.client.android.tripledots.model.isNtkChannel
import com.yahoo.mobile.client.android.tripledots.model.isOwner
import com.yahoo.mobile.client.android.tripledots.model.isReadCountAnalyticsEnabled
import com.yahoo.mobile.client.android.tripledots.model.pixelframe.PixelFrameVideoUploadResult
import com.yahoo.mobile.client.android.tripledots.model.recall
import com.yahoo.mobile.client.android.tripledots.model.stackTraceString
import com.yahoo.mobile.client.android.tripledots.model.toUpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackScreen
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.ui.spec.ReplyMessageViewUiSpec
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSCampaignMessageExtra
import com.yahoo.mobile.client.android.tripledots.uimodel.TDSOrderMessageExtra
import com.yahoo.mobile.client.android.tripledots.utils.ImageUploadHelper
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import com.yahoo.mobile.client.android.tripledots.utils.ThrottleUtils
import com.yahoo.mobile.client.android.tripledots.utils.now
import com.yahoo.mobile.client.android.tripledots.utils.stripeHtmlTag
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Implements TDSChannelListener, so once init registers it the core service calls back into it for
 * channelId. content is handed to the MessageDataSource. extraDataSource, when given, supplies the
 * order, campaign and user data sources in place of the factory-built ones. channelDelegate is
 * used for styled text, the regulation rule and the video upload notification; creating that
 * notification throws if the delegate is null. isTopicPreviewMode is OR-ed with the preview flag
 * wherever messages or the header config are loaded.
 */
internal class ChannelViewModel(
    internal val channelId: String,
    content: TDSMessageContent? = null,
    internal val extraDataSource: MessageExtraDataSource? = null,
    private val channelDelegate: TDSChannelDelegate? = null,
    internal val spec: TDSChannelTabUiSpec,
    internal val tracker: ChannelTracker,
    internal val telemetryTracker: TelemetryTracker,
    val isTopicPreviewMode: Boolean = false
) : ViewModel(), TDSChannelListener {

    /**
     * Which side of the current position a page load extends to: older messages, newer messages,
     * or both around an anchor. Both directions are used when opening at the last read timestamp
     * or when scrolling to a message that is not loaded yet.
     */
    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

    /**
     * The country and property pair, read once at construction. It picks the order and campaign
     * data sources and gates updateUserBehavior, which only calls the backend while this pair
     * still matches the current property.
     */
    private var property: Pair<TDSEnvironment.Country, TDSEnvironment.Property> = TDSEnvironment.requireProperty()

    /**
     * Assigned in init right after messageDataSource, since the scroller is built over it.
     */
    lateinit var autoScrollHelper: MessagesAutoScroller

    /**
     * Null only when extraDataSource has no order source and the factory yields null for this
     * property; requestOrderMessageExtra then returns without doing anything.
     */
    private var orderDataSource: TDSOrderDataSource? =
        extraDataSource?.orderDataSource ?: OrderDataSourceFactory(viewModelScope).create(property.second)
    private var campaignDataSource: TDSCampaignDataSource? =
        extraDataSource?.campaignDataSource ?: CampaignDataSourceFactory(viewModelScope).create(property.second)

    /**
     * UI hooks set by the screen. Each is invoked only when set, so errors and toasts raised
     * before the screen attaches them are dropped.
     */
    internal var onErrorOccurred: ((throwable: Throwable) -> Unit)? = null
    internal var showToastHandler: ((messageText: String, toastType: TDSToastType) -> Unit)? = null
    internal var onDismiss: ((channelId: Long?) -> Unit)? = null
    /**
     * Receives the error code for the three blocking and message-count errors that
     * handleValidateError picks out, in place of onErrorOccurred.
     */
    private var onSendingMessagePeerBlockedOccurred: ((messageError: TDSErrorCode) -> Unit)? = null
    private var progressUpdateHandler: ((percentage: Int) -> Unit)? = null
    var onMessageReceived: (() -> Unit)? = null
    internal var onTopicPreviewErrorOccurred: ((throwable: Throwable) -> Unit)? = null
    /**
     * Core service used for the channel listener registration, block lists and scheduled message
     * deletion. partnerService, taken from it, turns the single-channel id into the peer's id.
     */
    private var service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()
    var partnerService: PartnerService = service.partnerService
    /**
     * Returns the bubble index range currently on screen. updateCurrentVisibleBubbles does nothing
     * when this handler or its result is null.
     */
    internal var requestDisplayBubblesIndexRangeHandler: (() -> IntRange?)? = null

    private var _headerConfig: MutableLiveData<ChannelHeaderConfig> = MutableLiveData()
    internal var headerConfig: LiveData<ChannelHeaderConfig> = _headerConfig

    private var _channelFunctions: MutableLiveData<List<TDSInputPanelFunction>> = MutableLiveData()
    internal var channelFunctions: LiveData<List<TDSInputPanelFunction>> = _channelFunctions

    /**
     * Holds the loaded channel, or null before the first load. The same MutableLiveData is passed
     * to the repository constructor, so both sides can publish a new channel.
     */
    var _channel: MutableLiveData<TDSChannel?> = MutableLiveData()
    var channel: LiveData<TDSChannel?> = _channel
        private set

    var _channelType: MutableLiveData<TDSChannelType> = MutableLiveData()
    internal var channelType: LiveData<TDSChannelType> = _channelType

    /**
     * Kept in display order by updateAnnouncement; server pushes and user actions both go through
     * that method.
     */
    var _announcements: MutableLiveData<List<Announcement>?> = MutableLiveData()
    val announcements: LiveData<List<Announcement>?> = _announcements

    var _showLoading: MutableLiveData<Boolean> = MutableLiveData()
    private var showLoading: LiveData<Boolean> = _showLoading

    var _inputPanelStickers: MutableLiveData<MutableList<StickerSet.StickerSuites>> = MutableLiveData()
    internal var inputPanelStickers: LiveData<MutableList<StickerSet.StickerSuites>> = _inputPanelStickers

    private var _inputPanelFeelings: MutableLiveData<MutableList<ChannelFeeling>> = MutableLiveData()
    internal var inputPanelFeelings: LiveData<MutableList<ChannelFeeling>> = _inputPanelFeelings

    private var _channelFeelings: MutableLiveData<MutableList<ChannelFeeling>> = MutableLiveData()
    internal var channelFeelings: LiveData<MutableList<ChannelFeeling>> = _channelFeelings

    private var _inputPanelStatus: MutableLiveData<KeyboardPanel.Status> = MutableLiveData()
    val inputPanelStatus: LiveData<KeyboardPanel.Status> = _inputPanelStatus

    /**
     * True when newer messages than those shown may exist. While it is set, received messages are
     * not appended, and reaching or jumping to the bottom triggers a full refresh instead.
     */
    private var _refreshHint: MutableLiveData<Boolean> = MutableLiveData()
    private var refreshHint: LiveData<Boolean> = _refreshHint

    /**
     * Set from MessageDataSource.onFirstPageLoaded with the flag that callback reports after the
     * first page.
     */
    var hasUnreadMessage: Boolean = false

    var _channelCanPin: MutableLiveData<Boolean> = MutableLiveData()
    private var channelCanPin: LiveData<Boolean> = _channelCanPin

    private var _announcementRule: MutableLiveData<String> = MutableLiveData()
    private var announcementRule: LiveData<String> = _announcementRule

    var _onFirstPageLoadedEvent: MutableLiveData<Boolean> = MutableLiveData()
    internal var onFirstPageLoadedEvent: LiveData<Boolean> = _onFirstPageLoadedEvent

    var _messageReadCountMap: MutableLiveData<Map<String, TDSReadCountInfo>> = MutableLiveData()
    private var messageReadCountMap: LiveData<Map<String, TDSReadCountInfo>> = _messageReadCountMap

    private var _bizConnectEntity: MutableLiveData<TDSBizConnectEntity?> = MutableLiveData()
    internal var bizConnectEntity: LiveData<TDSBizConnectEntity?> = _bizConnectEntity

    var _bizConnectFriend: MutableLiveData<TDSBizConnectFriend?> = MutableLiveData()
    private var bizConnectFriend: LiveData<TDSBizConnectFriend?> = _bizConnectFriend

    private var _previewMode: MutableLiveData<Boolean> = MutableLiveData()
    private var previewMode: LiveData<Boolean> = _previewMode

    /**
     * Filled from the finally block of getChannelMsgLimit with whatever result that call produced.
     */
    private var _messageLimitation: MutableLiveData<ChannelMsgLimit> = MutableLiveData()
    internal var messageLimitation: LiveData<ChannelMsgLimit> = _messageLimitation

    private var _bcSubscription: MutableLiveData<BcSubscription> = MutableLiveData()
    internal var bcSubscription: LiveData<BcSubscription> = _bcSubscription

    private var _articleMessages: MutableLiveData<MutableList<TDSMessage>> = MutableLiveData()
    private var articleMessages: LiveData<MutableList<TDSMessage>> = _articleMessages

    private var _hasSentMessage: MutableLiveData<Boolean> = MutableLiveData()
    private var hasSentMessage: LiveData<Boolean?> = _hasSentMessage.map { it }

    private var _channelFeelingCounts: MutableLiveData<List<ChannelFeeling>?> = MutableLiveData()
    internal var channelFeelingCounts: LiveData<List<ChannelFeeling>?> = _channelFeelingCounts

    /**
     * Recomputed from PreferenceUtils.isDailyChecked whenever the stored daily check timestamp
     * LiveData emits; fetchDsDailyCheckIn writes that preference.
     */
    val dailyCheckIn = PreferenceUtils.dailyCheckedTimestampLivedata.map {
        PreferenceUtils.isDailyChecked()
    }

    private var _selfUserInfo: MutableLiveData<UserInfo?> = MutableLiveData()
    private var selfUserInfo: LiveData<UserInfo?> = _selfUserInfo

    /**
     * Progress flags with no public getter. In functional test builds, init registers each one as
     * a busy resource that is busy while its value is true.
     */
    private var _addingAnnouncement: MutableLiveData<Boolean> = MutableLiveData()
    private var _deletingAnnouncement: MutableLiveData<Boolean> = MutableLiveData()
    private var _loadingReplySpec: MutableLiveData<Boolean> = MutableLiveData()
    private var _isCreatingStyleContent: MutableLiveData<Boolean> = MutableLiveData()
    private var _isDeletingScheduleMessage: MutableLiveData<Boolean> = MutableLiveData()
    private var _isExtraLoading: MutableLiveData<Boolean> = MutableLiveData()
    var _messageReadCountLoading: MutableLiveData<Boolean> = MutableLiveData()
    private var _isMessageLoading: MutableLiveData<Boolean> = MutableLiveData()
    private var _isVideoUploading: MutableLiveData<Boolean> = MutableLiveData()
    var _isChannelLoading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Tracks which bubble belongs to each video upload task, and which failed videos can be
     * retried. BubbleSender receives this same instance.
     */
    private var uploadVideoBubbleManager: UploadVideoBubbleManager = UploadVideoBubbleManager()

    /**
     * Per-screen cache of messages, user info, lotteries, read info and message extras.
     * channelObserver keeps its current channel in step with the channel LiveData.
     */
    var channelCache: ChannelCache = ChannelCache()
        private set

    // Observer of current Channel, keeps the channel cache in sync
    private val channelObserver: Observer<TDSChannel?> = Observer { currentChannel ->
        channelCache.setCurrentChannel(currentChannel)
    }
    /**
     * Forwards MessageDataSource.isLoadingViewVisible to _showLoading. It is attached with
     * observeForever in init and removed in onCleared.
     */
    private val isLoadingObserver = Observer<Boolean> {
        TDSLog.i(TAG, "messageDataSource.isLoadingViewVisible: $it")
        _showLoading.value = it
    }
    /**
     * Job of the running fetchData or refreshTopicChannel. fetchData uses it together with
     * registerIdForFetchingData to decide whether to skip or restart a fetch.
     */
    internal var activeFetchDataJob: Job? = null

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
     * Marks read counts as loading, then hands the new bubbles to onLoadMoreCompletedCoroutine in
     * a new coroutine. The direction argument is not used.
     */
    private val onLoadMoreCompleted: (LoadMoreDirection, List<MessageBubble>) -> Unit = { _, newMessages ->
        _messageReadCountLoading.value = true
        viewModelScope.launch {
            onLoadMoreCompletedCoroutine(newMessages)
        }
    }

    /**
     * Register id that the current activeFetchDataJob was started for. A different current id
     * makes the next fetchData cancel that job.
     */
    private var registerIdForFetchingData: String? = null

    /**
     * Built on first use from feelingsConverterProvider. It decodes emoji count payloads in
     * onMessageReceived and encodes them in tagEmoji.
     */
    private val feelingsConverter by lazy(feelingsConverterProvider)

    /**
     * Created on first use with the channel loaded at that moment, and it throws if no channel is
     * loaded yet. The helper keeps that channel object afterwards.
     */
    private val imageUploadHelper by lazy {
        val currentChannel = requireNotNull(channel.value)
        ImageUploadHelper(currentChannel, mediaUploader, messageDataSource, progressUpdateHandler, onMessageAppended)
    }
    /**
     * These four are lateinit and are set once in init, in dependency order: uploader, repository,
     * data source, sender.
     */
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

        // The bubble is built as already SENT, before the id and content checks. A message without
        // an id or content is dropped without being cached or counted.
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

        // The repository decides from the bubble whether it belongs in the current list. A
        // rejected bubble still had its read counts requested just above.
        if (!repository.shouldAppendReceivedBubble(bubble)) {
            return
        }

        viewModelScope.launch {
            try {
                // The message is cached under its id before its reply preview and emoji icon
                // position are worked out, and before it is appended.
                channelCache.saveCachedMessage(messageId, message)
                setReplyMessageUiSpec(bubble, message)
                messageDataSource.updateLastAddEmojiIconPosition(bubble)
                // Only notify when the bubble was appended.
                if (messageDataSource.appendMessageBubble(channel.value, bubble)) {
                    onMessageReceived?.invoke()

                    // Duplicate bubbles are removed after a successful append, and only then is
                    // the data source told to redraw.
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

    private fun canLoadNextPage(): Boolean {
        return messageDataSource.canLoadNextPage()
    }

    /**
     * Decides whether fetchData may start. A fetch started for another register id is cancelled
     * and cleared; one started for the same id is left running, and fetchData then returns because
     * that job is still active. With no job recorded, nothing happens here.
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

    /**
     * TAG and LOG_TAG hold the same text, so log lines written under either look alike.
     */
    companion object {
        private const val TAG = "ChannelViewModel"

        private const val LOG_TAG = "ChannelViewModel"

        /**
         * Interval handed to ThrottleUtils.isPassThrottle in updateUserBehavior. When the throttle
         * rejects the action, no request is made.
         */
        private const val API_INTERVAL = 200
    }

    /**
     * Used when no abuse report delegate is configured. It posts the report through the
     * repository, then shows the confirmation toast and logs the click. A failure skips both and
     * goes to onErrorOccurred.
     */
    private fun defaultAbuseReport(messageId: String) {
        TDSLog.i(TAG, "defaultAbuseReport called")

        viewModelScope.launch {
            try {
                repository.reportAbuseMessage(messageId)
                showToastHandler?.invoke(string(R.string.tds_message_bubble_popup_window_report_abuse_has_sent), TDSToastType.NORMAL)
                tracker.logMessageClick(TrackLinkName.AbuseMessageSend.i13nValue)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[defaultAbuseReport]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Bridges the delegate's callback into a suspend call that ends when the delegate answers.
     * Either way the pending bubble is removed and a message is posted with postMessage: the
     * styled content on success, the unchanged original on failure. In the failure case the
     * coroutine still ends with the exception, so postStyleableMessage reports an error even
     * though the plain text was posted.
     */
    private suspend fun createStyleableContentAndPost(
        content: TDSMessageContentText,
        pendingBubble: MessageBubble,
        delegate: TDSChannelDelegate
    ) {
        // If the calling coroutine is cancelled, the delegate's request is cancelled too when one
        // was returned. The delegate is given a copy of the content rather than the caller's
        // object.
        return suspendCancellableCoroutine { cont ->
            _isCreatingStyleContent.value = true
            val request = delegate.createStyleableContent(content.copy(), object : TDSCallback<TDSMessageContentText> {
                override fun onSuccess(response: TDSMessageContentText) {
                    messageDataSource.removeMessageBubble(pendingBubble)
                    postMessage(response.createMessage())
                    messageDataSource.notifyDataSetChanged("postStyleableMessage")
                    _isCreatingStyleContent.value = false
                    cont.resume(Unit)
                }

                override fun onFailure(throwable: Throwable) {
                    messageDataSource.removeMessageBubble(pendingBubble)
                    postMessage(content.createMessage())
                    messageDataSource.notifyDataSetChanged("postStyleableMessage")
                    _isCreatingStyleContent.value = false
                    cont.resumeWithException(throwable)
                }
            })
            cont.invokeOnCancellation { request?.cancel() }
        }
    }

    /**
     * Chooses the repository by configProvider.enablePureJuikerService. Both variants get the
     * channel LiveData, cache, delegate, spec, a web page meta source over the app database, the
     * uploader and the append callback; the PureJuiker one also gets the user data source from
     * extraDataSource. It runs in init after mediaUploader is set, since both constructors take
     * it.
     */
    private fun createChannelRepository(): BaseChannelRepository {
        return if (TDSEnvironment.configProvider.enablePureJuikerService) {
            PureJuikerChannelRepository(
                channelId,
                _channel,
                channelDelegate,
                spec,
                channelCache,
                WebPageMetaLocalDataSource(DatabaseRegistry.database.webPageMetaDao()),
                extraDataSource?.userDataSource,
                mediaUploader,
                progressUpdateHandler,
                onMessageAppended
            )
        } else {
            DefaultChannelRepository(
                channelId,
                _channel,
                channelDelegate,
                spec,
                channelCache,
                WebPageMetaLocalDataSource(DatabaseRegistry.database.webPageMetaDao()),
                mediaUploader,
                progressUpdateHandler,
                onMessageAppended
            )
        }
    }

    private suspend fun checkMessageExistedForCurrentUser(messageId: String, isLegacy: Boolean): Boolean {
        return repository.isMessageExistedForCurrentUser(messageId, isLegacy)
    }

    /**
     * Builds an outgoing video message from a finished upload and marks it as sent by myUserId,
     * who also becomes its sender and display sender. Any result that is not a
     * PixelFrameVideoUploadResult throws IllegalStateException.
     */
    internal fun createVideoMessageFromResult(state: MediaUploader.UploadState.Completed, myUserId: String): TDSMessage =
        (state.result as? PixelFrameVideoUploadResult)?.let { result ->
            TDSMessageContentVideo(
                pixelframeId = result.id,
                src = TDSVideo(
                    url = result.url,
                    width = result.width,
                    height = result.height
                ),
                resizeVideos = result.resizeVideos?.map { it.toTDSVideo() },
                thumbnail = result.thumbnail?.toTDSVideoThumbnail()
            ).createMessage().apply {
                isSentByMe = true
                sender = myUserId
                displaySender = myUserId
            }
        } ?: throw IllegalStateException("video upload error")

    // Fetch article messages of the channel from the backend
    internal suspend fun fetchArticleMessage() {
        try {
            val resultMsgs = ArrayList<TDSMessage>()
            // Articles are fetched 40 at a time, newest first by creation time. The same sort
            // value is used on every request so the offsets refer to one ordering.
            val firstResponse = ApiClient.getMessages(
                channelId = channelId,
                msgType = TDSMessageType.ARTICLE.value,
                limit = 40,
                sortBy = TDSCoreService.getValueForSortBy(
                    TDSCoreService.SortBy.CREATE_TIME,
                    TDSCoreService.SortOrder.DESCENDING
                )
            )
            resultMsgs.addAll(firstResponse.messages.orEmpty())
            var nextOffset = firstResponse.pagination?.nextOffset

            // Keep loading pages until the backend reports no further offset
            while (nextOffset != null) {
                val response = ApiClient.getMessages(
                    channelId = channelId,
                    msgType = TDSMessageType.ARTICLE.value,
                    offset = nextOffset,
                    limit = 40,
                    sortBy = TDSCoreService.getValueForSortBy(
                        TDSCoreService.SortBy.CREATE_TIME,
                        TDSCoreService.SortOrder.DESCENDING
                    )
                )
                val list = response.messages.orEmpty()
                resultMsgs.addAll(list)
                nextOffset = response.pagination?.nextOffset
            }
            // The list is published only after every page has arrived. Any failure skips
            // publishing, so pages already fetched are discarded and _articleMessages keeps its
            // old value. For example, pages of 40, 40 and 15 are published together as 95
            // messages.
            _articleMessages.value = resultMsgs
        } catch (e: Throwable) {
            CoroutineErrorLogger.logError("[fetchArticleMessage]", e.getStackTraceString(), TDSLog, "ChannelViewModel")
            telemetryTracker.logEvent(e)
        }
    }

    // Call the API to fetch the read counts of the given bubbles.
    internal suspend fun fetchMessageReadCountInfoIfNeeded(bubbleMessages: List<MessageBubble>) {
        // Does nothing until a channel is loaded, or when that channel has read count analytics
        // disabled.
        val currentChannel = channel.value ?: return
        if (!currentChannel.isReadCountAnalyticsEnabled()) {
            return
        }
        // Filter out messages before the start date of the anto_read_count feature to skip calling APIs.
        val messageIds =
            bubbleMessages.filter { (it.message?.sendTime ?: 0L) >= Constants.JUIKER_READ_COUNT_START_DATE.timeInMillis && (it.message?.messageId?.isNotEmpty() == true) }
        // A bubble with no send time counts as time 0 and so falls before the start date. Bubbles
        // without a message id are excluded by the filter above.
        val idList = messageIds.map { it.message?.messageId ?: "" }.toList()

        // The ids go to the overload that takes a list of ids. supervisorScope keeps a failing
        // child coroutine there from cancelling the others.
        supervisorScope {
            fetchMessageReadCountInfoIfNeeded(idList)
        }
    }

    // Get the channel info along with its members and admins.
    @Suppress("TooGenericExceptionCaught")
    internal suspend fun getChannelWithInitialData(): TDSChannel {
        // Fetch channel information
        val channelInfo = try {
            // A null channel from the repository is turned into an error, so it takes the same
            // fallback path as a failed request.
            repository.getChannel() ?: error("Can't find this channel")
        } catch (exception: Throwable) {
            // Fetching channel from the backend is failed
            // Create single channel if user has access to it
            if (peerUserId.isNullOrEmpty() || !UserProfileRegistry.isAccessibleSingleChannel(
                    channelId
                )
            ) {
                // Without a peer id, or without access to the single channel, the original failure
                // is rethrown to the caller.
                throw exception
            }

            // The fallback is a bare SINGLE channel carrying only its id. Its members and admins
            // are still fetched below unless a preview mode is on.
            TDSChannel(channelId, TDSChannelType.SINGLE)
        }

        // Preview modes publish and return the channel without member and admin lists.
        if (isPreviewMode() || isTopicPreviewMode) {
            _channel.value = channelInfo
            return channelInfo
        }

        // Fetching members and admins lists
        // Both deferreds are created before either is awaited, so the member and admin requests
        // can run at the same time; a failure in either await aborts the method before the channel
        // is published.
        val (members, admins) = supervisorScope {
            val memberDeferred = ChannelViewModelGetChannelWithInitialDataMembersDeferred(channelInfo, this@ChannelViewModel)(this)
            val adminDeferred = ChannelViewModelGetChannelWithInitialDataAdminsDeferred(channelInfo, this@ChannelViewModel)(this)
            memberDeferred.await().members to adminDeferred.await().admins
        }
        // The copy keeps every other field of the fetched or fallback channel and replaces only
        // members and admins before publishing.
        val finalChannel = channelInfo.copy(members = members, admins = admins)

        _channel.value = finalChannel
        return finalChannel
    }

    /**
     * Fetches the lottery for an event message, caches it, then redraws visible bubbles whose
     * content equals bubbleReadyMessage. A message without an event id, or a null lottery, changes
     * nothing.
     */
    private fun getLottery(tdsMessage: TDSMessage, bubbleReadyMessage: TDSMessageContent) {
        val lotteryId = tdsMessage.event?.id ?: return
        viewModelScope.launch {
            try {
                val tdsLottery = repository.getLottery(lotteryId) ?: return@launch
                channelCache.saveCachedLottery(lotteryId, tdsLottery)

                // Three rows beyond each end of the visible range, one more than the default
                // margin of updateCurrentVisibleBubbles.
                @Suppress("MagicNumber")
                updateCurrentVisibleBubbles(3) {
                    it.message?.content == bubbleReadyMessage
                }
            } catch (exception: Throwable) {
                CoroutineErrorLogger.logError("[getLottery]", exception.getStackTraceString(), TDSLog, "ChannelViewModel")
                telemetryTracker.logEvent(exception)
            }
        }
    }

    // Handle track screen from channel type
    internal fun getTrackScreen(channelType: TDSChannelType) =
        when (channelType) {
            // Group screens split on isBlackCat and broadcast screens on isOwner, both read from
            // the current channel. Any other channel type maps to null.
            TDSChannelType.SINGLE -> TrackScreen.ChannelSingle
            TDSChannelType.GROUP -> {
                if (channel.value?.isBlackCat() == true) {
                    TrackScreen.ChannelBlackCat
                } else {
                    TrackScreen.ChannelGroup
                }
            }
            TDSChannelType.BROADCAST -> {
                if (channel.value?.isOwner() == true) {
                    TrackScreen.ChannelBroadcastHost
                } else {
                    TrackScreen.ChannelBroadcastAudience
                }
            }
            else -> null
        }

    /**
     * A failed refresh is only logged. The method still returns service.blockedUserIds as it
     * stands, or an empty list when that has no value. forced is passed straight to the service.
     */
    internal suspend fun getUserBlockList(forced: Boolean = false): List<String> {
        try {
            service.getUserBlockList(forced)
        } catch (e: Throwable) {
            TDSLog.e(TAG, "[getUserBlockList]${e.stackTraceString}")
            telemetryTracker.logEvent(e)
        }

        return service.blockedUserIds.value ?: emptyList()
    }

    /**
     * Uses the display sender when there is one, otherwise the sender, and returns null when the
     * bubble has neither.
     */
    private suspend fun getUserInfo(bubble: MessageBubble): UserInfo? {
        TDSLog.d(TAG, "requestUserInfo: displaySender=${bubble.message?.displaySender}")
        val senderId = bubble.message?.displaySender ?: bubble.message?.sender ?: return null
        return getUserInfo(senderId)
    }

    /**
     * Only Completed and Error end the uploading state; every other state is only logged.
     * Completed leads to sending the bubble, and Error leads to marking it failed and keeping it
     * for retry.
     */
    internal fun handleUploadVideoState(
        task: MediaUploader.UploadTask,
        state: MediaUploader.UploadState,
        callback: TDSCallback<Uri>
    ) {
        when (state) {
            is MediaUploader.UploadState.Completed -> {
                _isVideoUploading.value = false
                handleUploadVideoCompleted(task, state, callback)
            }
            is MediaUploader.UploadState.Error -> {
                _isVideoUploading.value = false
                handleUploadVideoFailed(task, state, callback)
            }
            else -> {
                // do nothing
            }
        }
        TDSLog.d(TAG, "upload state ${state::class.java.canonicalName} , task ${task.id}")
    }

    /**
     * Sends the bubble tied to the finished task as a video message. The send runs in a new
     * coroutine, so the task is removed from the manager and its file is deleted right after
     * launching, not after the send ends; the coroutine keeps its own reference to the bubble. If
     * the send fails, the video is registered for retry under its uploaded URL and the bubble is
     * marked FAILED.
     */
    private fun handleUploadVideoCompleted(
        task: MediaUploader.UploadTask,
        state: MediaUploader.UploadState.Completed,
        callback: TDSCallback<Uri>
    ) {
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return
        val videoResult =
            (state.result as? PixelFrameVideoUploadResult) ?: error("video upload error")
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        if (uploadingBubble != null) {
            viewModelScope.launch {
                try {
                     bubbleSender.sendVideoBubble(channel, channelType, uploadingBubble, videoResult)
                    callback.onSuccess(task.originalUri)
                    logSendMessage(uploadingBubble.message)
                } catch (e: Throwable) {
                    TDSLog.e(TAG, "[handleUploadVideoCompleted]${e.stackTraceString}")
                    videoResult.url?.let {
                        uploadVideoBubbleManager.addPendingRetryVideo(
                            it,
                            UploadVideoBubbleManager.VideoRetryInfo(
                                task.originalUri,
                                callback
                            )
                        )
                    }
                    uploadingBubble.sendingStatus = MessageBubble.SendingStatus.FAILED
                    messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Completed")
                    telemetryTracker.logEvent(e)
                }
            }
        }

        // remove the task in manager
        uploadVideoBubbleManager.removeUploadingBubble(task)
        task.deleteFileIfRequired()
    }

    /**
     * Marks the task's bubble FAILED, drops the task and shows the default error toast. It then
     * reports the error to the callback, or a generic IllegalStateException naming the URI when
     * there is none. The retry entry is keyed by the task's local file path.
     */
    private fun handleUploadVideoFailed(
        task: MediaUploader.UploadTask,
        state: MediaUploader.UploadState.Error,
        callback: TDSCallback<Uri>
    ) {
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        if (uploadingBubble != null) {
            uploadingBubble.sendingStatus = MessageBubble.SendingStatus.FAILED
            messageDataSource.notifyDataSetChanged("notifyVideoUploadStateChanged().Error")
        }

        uploadVideoBubbleManager.removeUploadingBubble(task)

        showToastHandler?.invoke(string(R.string.tds_error_message_default), TDSToastType.ERROR)

        callback.onFailure(state.error ?: IllegalStateException("${task.originalUri} video upload error"))
        TDSLog.e(TAG, "video uploading error: ${state.error?.stackTraceString}")
        uploadVideoBubbleManager.addPendingRetryVideo(task.file.path, UploadVideoBubbleManager.VideoRetryInfo(task.originalUri, callback))
    }

    internal fun handleUploadVideoProgressChanged(task: MediaUploader.UploadTask, progress: MediaUploader.UploadProgress) {
        val uploadingBubble = uploadVideoBubbleManager.getUploadingBubble(task)
        if (uploadingBubble != null && progress.bytesTotal > 0L) {
            // Scales to at most 95 so the bar stops short of full until the send finishes; e.g. 50
            // of 200 bytes gives 23. A bytesTotal of zero reports no progress.
            val percent = ((progress.bytesCurrent * 95) / progress.bytesTotal).toInt()
            // The handler is called only when the rounded percentage changes. It receives the
            // bubble's index in currentMessages, which is -1 if the bubble is no longer listed.
            if (uploadingBubble.sendingProgress != percent) {
                uploadingBubble.sendingProgress = percent
                val index = messageDataSource.currentMessages.indexOf(uploadingBubble)
                progressUpdateHandler?.invoke(index)
            }
        }
        TDSLog.d(TAG, "upload bytes: ${progress.bytesCurrent}, task ${task.id}")
    }

    // Helper Methods
    private fun handleValidateError(e: Throwable) {
        TDSLog.e(TAG, "[handleValidateError]${e.stackTraceString}")
        telemetryTracker.logEvent(e)

        // The three codes below are treated as blocking the send and go to
        // onSendingMessagePeerBlockedOccurred. The non-null assertion holds because a matched
        // branch means the code equals a constant. Every other error, including one without a
        // code, goes to onErrorOccurred.
        val firstErrorCode = e.getFirstErrorCode()
        when (firstErrorCode) {
            TDSErrorCode.IM_BLACKLIST_BLOCK_BY_RECEIVER -> {
                onSendingMessagePeerBlockedOccurred?.invoke(
                    firstErrorCode!!
                )
            }
            TDSErrorCode.IM_EXCEED_MAX_ACTIVITY_CHANNEL_MESSAGE_COUNT -> {
                onSendingMessagePeerBlockedOccurred?.invoke(
                    firstErrorCode!!
                )
            }
            TDSErrorCode.IM_BLACKLIST_BLOCK_RECEIVER -> {
                onSendingMessagePeerBlockedOccurred?.invoke(
                    firstErrorCode!!
                )
            }
            else -> {
                onErrorOccurred?.invoke(e)
            }
        }
    }

    /**
     * Publishes the subscription data only when the repository returns some. A null result leaves
     * the previous value, and errors propagate to the caller.
     */
    internal suspend fun loadBcSubscription(){
        repository.getCmsForBcSubscription()?.let{
            _bcSubscription.value = it
        }
    }

    /**
     * Only broadcast channels with a non-empty id get a biz connect lookup. The result is
     * published and returned even when it is null.
     */
    internal suspend fun loadBizConnectEntityIfNeeded(channel: TDSChannel): TDSBizConnectEntity? {
        if (channel.id.isNullOrEmpty() || channel.type != TDSChannelType.BROADCAST) return null
        val result = repository.getBizConnectByChannelId(channel.id)
        _bizConnectEntity.value = result
        return result
    }

    /**
     * Only NTK group channels have feeling counts. A cancellation is caught and dropped without
     * logging or an error callback.
     */
    internal suspend fun loadChannelFeelingCountsIfNeeded(channel: TDSChannel) {
        val channelId = channel.id ?: return
        if (channel.type != TDSChannelType.GROUP || !channel.isNtkChannel) return

        try {
            _channelFeelingCounts.value = repository.getChannelFeelingCounts(channelId)
        } catch (e: Throwable) {
            if (e !is CancellationException) {
                TDSLog.e("ChannelViewModel", "[loadChannelFeelingCounts]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Skipped when emoji reactions are disabled. Every channel gets the feelings as channel
     * feelings, but the input panel gets them only in NTK group channels. On failure both lists
     * become empty, and no error callback is made.
     */
    internal suspend fun loadChannelFeelings(channel: TDSChannel) {
        if (!TDSEnvironment.configProvider.enableEmojiReaction) return

        try {
            val feelings = repository.getChannelFeelings()
            if (channel.type == TDSChannelType.GROUP && channel.isNtkChannel) {
                _inputPanelFeelings.value = feelings?.toMutableList()
            }
            _channelFeelings.value = feelings?.toMutableList()
        } catch (e: Throwable) {
            TDSLog.e("ChannelViewModel", "[getChannelFeelings]${e.getStackTraceString()}")
            _inputPanelFeelings.value = mutableListOf()
            _channelFeelings.value = mutableListOf()
        }
    }

    /**
     * Default functions are fetched only for broadcast channels outside both preview modes whose
     * spec defines no viewer functions. The type checked is channelType.value, not the type of the
     * channel argument. A null API result publishes an empty list, and a channel without an id
     * fails checkNotNull and is reported.
     */
    internal suspend fun loadDefaultChannelFunctionsIfNeeded(channel: TDSChannel) {
        if (isPreviewMode || spec.inputPanelConfig.broadcastViewerFunctions.isNotEmpty()
            || channelType.value != TDSChannelType.BROADCAST || isTopicPreviewMode) {
            return
        }
        // For BROADCAST channel, we use default channel functions.
        try {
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

    /**
     * Loads the header config and merges it through updateHeaderConfig, which may keep the current
     * top feeling. Cancellation is dropped quietly; other failures are reported.
     */
    internal suspend fun loadHeaderConfig(channel: TDSChannel, channelType: TDSChannelType) {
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
        // _isMessageLoading acts as a single-flight guard: a call made while another load runs
        // returns at once and is not queued. Because the flag is reset in finally, a failed load
        // does not block later ones.
        if (_isMessageLoading.value == true) return
        _isMessageLoading.value = true
        val channel = channel.value
        try {
            // If the throttle check throws, nothing is loaded and the error is handled below like
            // any other load failure.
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
            // Errors are shown to the user only when a channel was loaded; otherwise they are only
            // logged and tracked.
            if (channel != null) {
                onErrorOccurred?.invoke(e)
            }
            telemetryTracker.logEvent(e)
        } finally {
            _isMessageLoading.value = false
        }
    }

    /**
     * Tells scrollToMessageSuspendable that the scroll comes from opening the screen. That adds
     * the check that the message is visible to the current user.
     */
    enum class ScrollType {
        OPEN_FROM_DEFAULT
    }

    /**
     * Opens the message list. With an empty list, the first load follows this priority: the
     * remembered scroll target; then spec.defaultScrolledToMessageId, when not in preview and the
     * message exists for the user; then the last read timestamp, when the spec starts at UNREAD;
     * and finally a plain previous-page load. When messages are already listed, nothing is loaded
     * and only a check for newer messages is made.
     */
    internal suspend fun loadMessagesForFirstPage(channel: TDSChannel) {
        val currentMessages = messageDataSource.currentMessages
        if (currentMessages.isEmpty()) {
            val lastViewedScrollTarget = autoScrollHelper.lastViewedScrollTarget
            val lastReadTimestamp = channel.lastReadTimestamp
            val defaultScrolledToMessageId = spec.defaultScrolledToMessageId
            val shouldScrollToLastReadMessage =
                (spec.messageStartPosition == TDSMessageStartPosition.UNREAD)

            if (lastViewedScrollTarget != null) {
                scrollToMessageSuspendable(
                    msgId = lastViewedScrollTarget.id,
                    scrollType = ScrollType.OPEN_FROM_DEFAULT,
                    offset = lastViewedScrollTarget.offsetFromTop,
                    animateHighlight = lastViewedScrollTarget.animateHighlight
                )
                // The remembered target is used once and then cleared, so a later first-page load
                // falls through to the other choices.
                autoScrollHelper.lastViewedScrollTarget = null
            } else {
                when {
                    defaultScrolledToMessageId != null && !isPreviewMode
                            && checkMessageExistedForCurrentUser(
                        defaultScrolledToMessageId,
                        false
                    ) -> scrollToMessageSuspendable(
                        defaultScrolledToMessageId,
                        ScrollType.OPEN_FROM_DEFAULT
                    )
                    else -> {
                        // A channel with no last read timestamp falls back to the previous-page
                        // load even when the spec asks for UNREAD.
                        val isPreview = isPreviewMode || isTopicPreviewMode
                        if (shouldScrollToLastReadMessage && lastReadTimestamp != null) {
                            loadMessages(
                                LoadMoreDirection.BiDirection,
                                PageToken.ByTimestamp(lastReadTimestamp),
                                isRefresh = false,
                                enablePreviewMode = isPreview
                            )
                        } else {
                            loadMessages(
                                LoadMoreDirection.PrevPage,
                                PageToken.ByMessageId(""),
                                isRefresh = false,
                                enablePreviewMode = isPreview
                            )
                        }
                    }
                }
            }
        } else {
            // Messages remain from an earlier load, so the loading indicator is hidden. The newest
            // SENT bubble is compared with the server's latest message, and pending or failed
            // bubbles are skipped in that search.
            _showLoading.value = false
            val lastSentMessageId =
                currentMessages
                    .lastOrNull { it.sendingStatus == MessageBubble.SendingStatus.SENT }
                    ?.message?.messageId

            // Show the refresh hint when a newer displayable message exists on the server
            if (lastSentMessageId != null) {
                repository.getLatestMessageOrNull()?.apply {
                    if (messageId != lastSentMessageId &&
                        content?.shouldDisplayInChannel() == true
                    ) {
                        _refreshHint.value = true
                    }
                }
            }
            messageDataSource.notifyDataSetChanged("loadMessagesForFirstPage")
        }
    }

    /**
     * Does nothing when stickers are disabled in preferences. Otherwise the load runs in its own
     * coroutine, so the caller does not wait for it.
     */
    internal fun loadStickersIfNeeded(channelType: TDSChannelType) {
        if (!PreferenceUtils.enableStickers) return
        viewModelScope.launch {
            loadStickersIfNeededCoroutine(channelType)
        }
    }

    /**
     * Group sends are tracked with the category id, subject and this channelId; other types are
     * tracked with the channel's own id and subject. A message without a type is not tracked.
     */
    private fun logSendMessage(message: TDSMessage?) {
        if (message == null) return
        val messageType = message.type ?: return
        val channel = channel.value
        val type = channelType.value
        if (type == TDSChannelType.GROUP) {
            tracker.logGroupChannelMessageSend(
                messageType,
                channel?.category?.id.orEmpty(),
                channel?.subject.orEmpty(),
                channelId
            )
        } else {
            tracker.logSendMessage(channel?.id, channel?.subject, messageType)
        }
    }

    /**
     * Applies an update-channel system message. A null subject or image, and a null or empty end
     * timestamp, keep the current values. With no channel loaded the channel stays null. The
     * header gets the new title and end time through updateHeaderConfig, which ignores a header
     * config that was never set.
     */
    private fun modifyChannel(channel: TDSMessageContentSystem.Channel) {
        val modifiedChannel = this.channel.value?.let {
            it.copy(
                subject = channel.subject ?: it.subject,
                imageUrl = channel.imageUrl ?: it.imageUrl,
                // An empty end timestamp keeps the current one
                endTs = channel.endTs.takeIf { ts -> !ts.isNullOrEmpty() } ?: it.endTs
            )
        }
        _channel.value = modifiedChannel

        updateHeaderConfig(
            headerConfig.value?.copy(
                title = modifiedChannel?.subject,
                endTs = modifiedChannel?.endTs
            )
        )

        messageDataSource.notifyDataSetChanged("modifyChannel()")
    }

    /**
     * Reloads the list from scratch with a refresh load and schedules where to land: the bottom in
     * preview mode, the last read message otherwise. The scroll is scheduled before the load
     * coroutine starts.
     */
    private fun refreshBubbles() {
        if (isPreviewMode) {
            autoScrollHelper.scheduleNextScrollTo(ScrollTarget.Bottom)
        } else {
            autoScrollHelper.scheduleNextScrollTo(ScrollTarget.LastReadMessage())
        }

        viewModelScope.launch {
            loadMessages(
                LoadMoreDirection.PrevPage,
                PageToken.ByMessageId(""),
                isRefresh = true,
                enablePreviewMode = isPreviewMode || isTopicPreviewMode
            )
        }
    }

    /**
     * Retries an image bubble. Without a local image path nothing is sent. An image that already
     * has an uploaded URL is posted again as it is; otherwise the file is uploaded again through
     * postImageMessage. The only caller passes this view model as viewModel.
     */
    private fun sendImageMessage(
        item: MessageBubble,
        viewModel: ChannelViewModel,
        message: TDSMessage
    ) {
        val imagePath = item.localImagePath
        if (imagePath.isNullOrEmpty()) {
            return
        }

        val imgUrl = (message.content as? TDSMessageContentImage)?.src?.url
        if (!imgUrl.isNullOrEmpty()) {
            viewModel.postMessage(message)
        } else {
            viewModel.postImageMessage(imagePath)
        }
    }

    /**
     * Retries a video bubble. A video with an uploaded URL is appended again and sent in a new
     * coroutine. One without a URL is restarted from the pending retry entry found under its local
     * thumbnail path, and nothing happens when no entry exists. The cast throws if the content is
     * not a video, which the caller's type check rules out.
     */
    private fun sendVideoMessage(
        viewModel: ChannelViewModel,
        item: MessageBubble,
        channel: TDSChannel,
        channelType: TDSChannelType,
        message: TDSMessage
    ) {
        val video = message.content as TDSMessageContentVideo
        val videoUrl = video.src?.url

        if (!videoUrl.isNullOrEmpty()) {
            viewModel.messageDataSource.appendMessageBubble(channel, item)
            viewModel.viewModelScope.launch {
                viewModel.sendVideoMessage(channel, channelType, item)
            }
        } else {
            video.localThumbnailPath?.let {
                viewModel.uploadVideoBubbleManager.getPendingRetryVideo(it)
            }?.let { info ->
                viewModel.postVideoMessage(info.uri, info.callback)
            }
        }
    }

    /**
     * Tells updateAnnouncement how to merge the incoming announcements into the current list.
     */
    enum class AnnouncementStatus {
        Update,
        Delete,
        Insert
    }

    /**
     * Scrolls to the spec's default message only when the preview flag was explicitly set to false
     * and the message exists for the user. A flag that was never set blocks the scroll here,
     * whereas isPreviewMode treats it as false.
     */
    private fun scrollToDefaultMessageIfNeeded() {
        spec.defaultScrolledToMessageId?.let { messageId ->
            if (_previewMode.value == false) {
                viewModelScope.launch {
                    val isMessageExisted = checkMessageExistedForCurrentUser(messageId, isLegacy = false)
                    if (isMessageExisted) {
                        scrollToMessage(messageId)
                    }
                }
            }
        }
    }

    /**
     * Scrolls to msgId, loading the messages around it when it is not listed. Every failure,
     * including a failed message lookup, is logged and sent to onErrorOccurred.
     */
    private suspend fun scrollToMessageSuspendable(msgId: String, scrollType: ScrollType? = null, offset: Int = 0, animateHighlight: Boolean = true) {
        try {
            val requestedMessage = repository.getMessage(msgId)

            // A recalled message shows a toast in place of the scroll.
            if (requestedMessage.recallStatus != null) {
                showToastHandler?.invoke(string(R.string.tds_reply_message_view_recalled), TDSToastType.NORMAL)
                return
            }

            if (scrollType == ScrollType.OPEN_FROM_DEFAULT) {
                val isRequestedMessageExistedForCurrentUser = repository.isMessageExistedForCurrentUser(requestedMessage)
                if (!isRequestedMessageExistedForCurrentUser) {
                    // Refresh bubbles if the scrolled-to-message is hidden for the current user.
                    refreshBubbles()
                    return
                }
            }

            val currentMessages = messageDataSource.currentMessages
            // The last bubble with this id is used; for example, if the id sits at indices 4 and
            // 9, the list scrolls to 9.
            val messageIndex = currentMessages.indexOfLast { it.message?.messageId == msgId }
            if (messageIndex >= 0) {
                autoScrollHelper.scrollTo(ScrollTarget.IndexWithOffset(messageIndex, offset, animateHighlight))
            } else {
                // The message is not loaded yet: schedule the scroll and load messages around it.
                autoScrollHelper.scheduleNextScrollTo(ScrollTarget.MessageId(msgId, offset, animateHighlight))
                // The load is centred on the message's send time, or time 0 when it has none, and
                // replaces the current list. The message's legacy flag is passed on as
                // anchorFromLegacy.
                loadMessages(LoadMoreDirection.BiDirection, PageToken.ByTimestamp(requestedMessage.sendTime ?: 0L), isRefresh = true, isPreviewMode || isTopicPreviewMode, requestedMessage.isLegacy)
            }
        } catch (exception: Throwable) {
            CoroutineErrorLogger.logError(
                "[scrollToMessageSuspendable]",
                exception.getStackTraceString(),
                TDSLog,
                "ChannelViewModel"
            )
            onErrorOccurred?.invoke(exception)
        }
    }

    /**
     * Builds the reply preview for the message through the repository and attaches it only when it
     * is valid. The result tells requestReplySpec whether a redraw is needed.
     */
    private suspend fun setReplyMessageUiSpec(bubble: MessageBubble, message: TDSMessage): Boolean {
        val replyMessageViewUiSpec = message.createBubbleReplySpec(repository)
        if (replyMessageViewUiSpec != null && replyMessageViewUiSpec.isValid()) {
            bubble.replyMessageViewUiSpec = replyMessageViewUiSpec
            return true
        }

        return false
    }

    /**
     * Merges announcements into the current list and republishes it; a null input changes nothing.
     * Update replaces entries with matching ids in place, Insert prepends, and Delete removes
     * every entry whose id appears in the input.
     */
    internal fun updateAnnouncement(
        announcements: List<Announcement>?,
        status: AnnouncementStatus
    ) {
        if (announcements == null) {
            return
        }

        val currentAnnouncementList = _announcements.value?.toMutableList() ?: mutableListOf()

        when (status) {
            AnnouncementStatus.Update -> {
                currentAnnouncementList.forEachIndexed { index, currentAnnouncement ->
                    announcements.find { announcement ->
                        announcement.id == currentAnnouncement.id
                    }?.let { newAnnouncement ->
                        currentAnnouncementList[index] = newAnnouncement
                    }
                }
            }
            AnnouncementStatus.Insert -> {
                // Reversing before inserting at 0 puts the last incoming item first: the current
                // list [C] plus incoming [A, B] gives [B, A, C].
                currentAnnouncementList.addAll(0, announcements.reversed())
            }
            AnnouncementStatus.Delete -> {
                // Matching is by id only, so ids missing from the list are ignored. With current
                // [A, B, C] and incoming [B], the result is [A, C].
                currentAnnouncementList.removeAll { currentAnnouncement ->
                    announcements.find { announcement ->
                        announcement.id == currentAnnouncement.id
                    } != null
                }
            }
        }

        _announcements.value = currentAnnouncementList
    }

    /**
     * Updates the given model, not necessarily this one. Its header blacklist flag is set, and its
     * input panel becomes BLOCKED or returns to INITIAL.
     */
    internal fun updateHeaderConfigForBlockState(model: ChannelViewModel, isInBlackList: Boolean) {
        model.updateHeaderConfig(model.headerConfig.value?.copy(isInBlacklist = isInBlackList))
        model._inputPanelStatus.value = if (isInBlackList) {
            KeyboardPanel.Status.BLOCKED
        } else {
            KeyboardPanel.Status.INITIAL
        }
    }

    internal fun updateHeaderConfig(headerConfig: ChannelHeaderConfig?) {
        if (headerConfig == null) return
        val originalTopFeeling = this.headerConfig.value?.topFeeling
        val newTopFeeling = headerConfig.topFeeling
        // Ties keep the existing feeling. For example, a current top count of 5 with a new count
        // of 3 or 5 keeps the current feeling; a new count of 7, or no current top feeling, uses
        // the new config as given.
        this._headerConfig.value = if (originalTopFeeling != null && (newTopFeeling == null || originalTopFeeling.count >= newTopFeeling.count)) {
            // Keep the current top feeling unless the new one has a higher count
            headerConfig.copy(topFeeling = originalTopFeeling)
        } else {
            headerConfig
        }
    }

    /**
     * Blacklisting wins over muting. When neither applies, the panel status is left as it is, so
     * this method never clears an earlier BLOCKED or MUTED state.
     */
    internal fun updateInputPanelStatusIfForbidden(channel: TDSChannel) {
        when {
            _headerConfig.value?.isInBlacklist == true -> KeyboardPanel.Status.BLOCKED
            channel.meInMembers?.isMuted() == true -> KeyboardPanel.Status.MUTED
            else -> null
        }?.let { status ->
            _inputPanelStatus.value = status
        }
    }

    /**
     * Returns null when the video has no local URI, and the caller then keeps the original
     * message.
     */
    private suspend fun uploadAndCreateVideoMessage(videoContent: TDSMessageContentVideo, callback: ProgressCallback<Unit>? = null): TDSMessage? {
        return videoContent.localVideoUriOrNull?.let { uploadVideo(it, callback) }
    }

    /**
     * Uploads the image of an image bubble and writes the returned image into the message content
     * in place; non-image bubbles are ignored. needAppend is passed to the helper, and
     * handleMediaMessageIfRequired passes false.
     */
    private suspend fun uploadAndUpdateImageMessage(
        bubble: MessageBubble,
        needAppend: Boolean = true,
    ) {
        val content = bubble.message?.content as? TDSMessageContentImage ?: return
        val newImage = imageUploadHelper.upload(
            imageUploadingBubble = bubble,
            needAppend = needAppend,
        )
        content.updateImage(newImage)
    }

    /**
     * Suspends until the upload ends. The launched coroutine starts the upload, and
     * UploadStateListener later resumes with the video message or the upload's error. Errors
     * thrown while starting the upload resume the caller directly.
     */
    private suspend fun uploadVideo(
        videoUri: Uri,
        callback: ProgressCallback<Unit>? = null
    ): TDSMessage = suspendCoroutine { continuation ->
        viewModelScope.launch {
            try {
                // A blocked single channel stops the upload before it begins.
                if (isChannelBlocked()) throw BlockedChannelException()

                val myUserId = UserProfileRegistry.requireRegisterId()
                val uploadTask = mediaUploader.upload(
                    uri = videoUri,
                    mediaType = MediaUploader.MediaType.Video,
                    channelType = _channel.value?.type ?: TDSChannelType.UNKNOWN,
                )

                // This updater's validation callback ignores both outcomes, so progress reaches
                // the caller only through callback.
                val stateUpdater = MediaUploader.UploadStateUpdater(
                    task = uploadTask,
                    validationCallback = object : TDSCallback<Uri> {
                        override fun onSuccess(response: Uri) = Unit

                        override fun onFailure(throwable: Throwable) = Unit
                    },
                )

                stateUpdater.setProgressListener(object : MediaUploader.ProgressListener {
                    override fun onProgressUpdated(
                        task: MediaUploader.UploadTask,
                        progress: MediaUploader.UploadProgress,
                    ) {
                        // A bytesTotal of zero reports no progress rather than dividing by zero.
                        if (progress.bytesTotal <= 0L) return
                        // For example, 50 of 200 bytes gives 25.
                        val percentage = (progress.bytesCurrent * 100 / progress.bytesTotal).toInt()

                        callback?.onProgressUpdated(percentage)
                    }
                })

                // Resumes with the video message once the upload completes, or with the upload's error.
                stateUpdater.setStateListener(UploadStateListener(this@ChannelViewModel, myUserId, continuation))
            } catch (e: Throwable) {
                e.printStackTrace()
                // A video over the size limit becomes a request exception with
                // TDS_VIDEO_SIZE_ERROR, which is always tracked. Other errors are tracked only
                // when they are request exceptions.
                when (e) {
                    is ExceedVideoUploadSizeException -> {
                        val errorCode = TDSErrorCode.TDS_VIDEO_SIZE_ERROR
                        val requestException =
                            TDSRequestException.Factory.createRequestException(
                                code = errorCode.code,
                                message = errorCode.message,
                            )

                        continuation.resumeWithException(requestException)
                        telemetryTracker.logEvent(requestException)
                    }

                    else -> {
                        continuation.resumeWithException(e)

                        if (e is TDSRequestException) {
                            telemetryTracker.logEvent(e)
                        }
                    }
                }
            }
        }
    }

    /******** Biz connect Function *******/

    fun addBizConnectFriend(referralUrl: String?) {
        _bizConnectEntity.value?.let { entity ->
            if (entity.id.isNullOrEmpty()) return

            _showLoading.value = true

            viewModelScope.launch {
            }
        }
    }

    /**
     * Refreshes only while the refresh hint is shown, then clears the hint.
     */
    fun autoRefreshOnScrolledToBottom() {
        if (_refreshHint.value == true) {
            refreshBubbles()
            _refreshHint.value = false
        }
    }

    /**
     * Bans a single user; failures go to onErrorOccurred.
     */
    fun banUser(userId: String) {
        viewModelScope.launch {
            try {
                repository.banChannelMembers(listOf(userId), isBanned = true)
            } catch (tr: Throwable) {
                TDSLog.e(TAG, "[banUser]${tr.getStackTraceString()}")
                onErrorOccurred?.invoke(tr)

                telemetryTracker.logEvent(tr)
            }
        }
    }

    /**
     * Caches the lottery that the repository returns after cancelling. A null result leaves the
     * cache unchanged.
     */
    fun cancelLotteryEvent(eventId: String, cancelReason: String) {
        viewModelScope.launch {
            repository.cancelLottery(eventId, cancelReason)?.let { newLottery ->
                channelCache.saveCachedLottery(eventId, newLottery)
            }
        }
    }

    /**
     * Deletes announcements on the server and removes the ones in the response from the list.
     */
    fun deleteAnnouncement(
        announcementIds: List<String>
    ) {
        viewModelScope.launch {
            try {
                // Cleared in onMessageReceived when a DELETE_CHANNEL_ANNOUNCEMENT system message
                // arrives, not in this method.
                _deletingAnnouncement.value = true
                val data = repository.deleteAnnouncement(channelId, announcementIds)
                updateAnnouncement(data.announcements, AnnouncementStatus.Delete)
            } catch (exception: Throwable) {
                CoroutineErrorLogger.logError(
                    "[deleteAnnouncement]",
                    exception.getStackTraceString(),
                    TDSLog,
                    TAG
                )
                // On failure the current list is emitted again unchanged, so observers receive it
                // once more.
                _announcements.value = announcements.value
                onErrorOccurred?.invoke(exception)
                telemetryTracker.logEvent(exception)
            }
        }
    }

    /**
     * Deletes the friend from the biz connect entity, or the separately stored friend when the
     * entity has none. It then notifies the core service and closes the screen through
     * closeWithDelay(1600L). Without a friend target id the screen closes at once.
     */
    fun deleteBizConnectFriend(closeBehavior: ChannelCloseBehavior) {
        val friend = _bizConnectEntity.value?.friend ?: _bizConnectFriend.value
        _showLoading.value = true
        friend?.targetId?.let { id ->
            viewModelScope.launch {
                try {
                    repository.deleteBizConnectFriend(id)
                    TDSCoreServiceManager.getInternalCoreService().notifyFriendChanged(false, id)
                    closeBehavior.closeWithDelay(1600L)
                } catch (exception: Throwable) {
                    onErrorOccurred?.invoke(exception)
                    TDSLog.e(
                        TAG,
                        "[deleteBizConnectFriend]" + exception.getStackTraceString()
                    )
                    telemetryTracker.logEvent(exception)
                } finally {
                    _showLoading.value = false
                }
            }
        } ?: kotlin.run {
            closeBehavior.closeImmediately()
        }
    }

    fun deleteBlockUser(id: String) {
        viewModelScope.launch {
            try {
                service.deleteBlockUser(id)
            } catch (exception: Throwable) {
                CoroutineErrorLogger.logError(
                    "[deleteBlockUser]",
                    exception.getStackTraceString(),
                    TDSLog,
                    TAG
                )
                telemetryTracker.logEvent(exception)
                onErrorOccurred?.invoke(exception)
            }
        }
    }

    /**
     * Deletes scheduled messages.
     *
     * This method launches the deletion of the scheduled messages in the viewModelScope.
     * It also manages the loading state of the UI by setting the _isDeletingScheduleMessage
     * LiveData's value to true before the operation and false after it completes.
     *
     * @param messageIds A list of message IDs to be deleted.
     * @return LiveData<Boolean> A LiveData object that will emit `true` if the deletion is
     * successful and `false` otherwise.
     */
    fun deleteScheduleMessage(messageIds: List<String>): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        _isDeletingScheduleMessage.value = true
        viewModelScope.launch {
            try {
                service.deleteScheduleMessage(messageIds)
                result.value = true
            } catch (exception: Throwable) {
                telemetryTracker.logEvent(exception)
                result.value = false
            } finally {
                _isDeletingScheduleMessage.value = false
            }
        }
        return result
    }

    /**
     * Explicit preview flag. isPreviewMode is true when this flag or spec.isPreviewMode is set.
     */
    fun enablePreviewMode(enable: Boolean) {
        _previewMode.value = enable
    }

    /**
     * Leaves only GROUP channels. For other types the coroutine returns without touching the
     * loading flag.
     */
    fun exitChannel() {
        viewModelScope.launch {
            if (channelType.value != TDSChannelType.GROUP) {
                return@launch
            }

            try {
                // The screen closes as the user leaves (ExitChannelClickedAction), which clears this
                // view model; the leave request still has to reach the server.
                withContext(NonCancellable) { repository.leaveChannel() }
            } catch (exception: Throwable) {
                TDSLog.e(
                    TAG,
                    "[exitChannel]" + exception.getStackTraceString()
                )
                onErrorOccurred?.invoke(exception)
                telemetryTracker.logEvent(exception)
            } finally {
                _showLoading.value = false
            }
        }
    }

    /**
     * Starts loading channel data unless a fetch for the same register id is still running. The
     * register id is recorded before launching so a later call can tell whether the user changed,
     * and a null id is passed on as an empty string.
     */
    fun fetchData() {
        cancelActiveFetchJobIfNeeded()
        // An active job can reach here only when its register id matches, because a job with
        // another id was cancelled and cleared just above.
        if (activeFetchDataJob?.isActive == true) return

        val registerId = UserProfileRegistry.currentRegisterId
        registerIdForFetchingData = registerId
        TDSLog.i(TAG, "fetchData(): registerId=$registerId")

        activeFetchDataJob = viewModelScope.launch {
            fetchDataBlock(registerId.orEmpty())
        }
    }

    /**
     * 觸發每日簽到API
     */
    fun fetchDsDailyCheckIn() {
        // Skipped once today's check-in is recorded in preferences.
        if (PreferenceUtils.isDailyChecked()){
            return
        }

        viewModelScope.launch {
            try {
                val response = repository.getDsDailyCheckIn()
                if (response != null) {
                    // Only a response with hasCheckedIn marks the day as checked. A null response
                    // or a false flag leaves it unset, so a later call tries again.
                    if (response.hasCheckedIn) {
                        PreferenceUtils.setDailyChecked()
                    }
                }
            } catch (throwable: Throwable) {
                onErrorOccurred?.invoke(throwable)
                CoroutineErrorLogger.logError("[fetchDsDailyCheckIn]", throwable.getStackTraceString(), TDSLog, "ChannelViewModel")
                telemetryTracker.logEvent(throwable)
            }
        }
    }

    /**
     * 取得某筆中獎紀錄的取消領取的原因列表
     */
    suspend fun getCancelReasons(): List<String> {
        // Empty when the repository returns no reasons.
        return repository.getLotteryCancelReasons()?.cancelReasons.orEmpty()
    }

    /**
     * 取得消息發送限制
     *
     * @param forced 是否強制重新取得
     */
    fun getChannelMsgLimit(forced: Boolean): LiveData<ChannelMsgLimit> {
        val result = MutableLiveData<ChannelMsgLimit>()
        viewModelScope.launch {
            try {
                val channel = channel.value
                val registerId = UserProfileRegistry.requireRegisterId()
                // The cached user info is fetched again and recached when forced, or when it has
                // no activity channel counters.
                var userInfo: UserInfo? = channelCache.getUserInfoOrNull(registerId)
                if (userInfo?.activityChannelCounters.isNullOrEmpty() || forced) {
                    userInfo = repository.getUserInfo(registerId)
                    channelCache.saveCachedUserInfo(registerId, userInfo)
                }
                // A missing limit becomes -1 and a missing counter for this channel becomes 0. For
                // example, a limit of 30 with counters for other channels only gives
                // ChannelMsgLimit(30, 0).
                val msgLimit = userInfo?.activityChannelMsgLimit ?: -1
                val currentMsgCount = userInfo?.activityChannelCounters
                    ?.firstOrNull { it.channelId == channel?.id }
                    ?.count ?: 0
                result.value = ChannelMsgLimit(msgLimit, currentMsgCount)
            } catch (ex: Throwable) {
                // On failure the cached info is used when it has counters; otherwise, or without a
                // register id, the result is ChannelMsgLimit(-1, 0). The finally block copies
                // whatever was set into _messageLimitation.
                val registerId = UserProfileRegistry.currentRegisterId
                if (registerId != null) {
                    val cachedUserInfo = channelCache.getUserInfoOrNull(registerId)
                    if (cachedUserInfo?.activityChannelCounters.isNullOrEmpty().not()) {
                        result.value = cachedUserInfo?.let {
                            ChannelMsgLimit(
                                it.activityChannelMsgLimit,
                                it.activityChannelCounters
                                    ?.firstOrNull { counter -> counter.channelId == channel.value?.id }
                                    ?.count ?: 0
                            )
                        }
                    } else {
                        result.value = ChannelMsgLimit(-1, 0)
                    }
                } else {
                    result.value = ChannelMsgLimit(-1, 0)
                }
            } finally {
                _messageLimitation.value = result.value
            }
        }
        return result
    }

    //region Getter Functions
    fun getDisplayBubbles(): LiveData<List<MessageBubble>> {
        // Returns the data source's own LiveData, so every caller observes the same bubbles.
        return messageDataSource.messageBubblesWatcher
    }

    /**
     * Recomputed on every read.
     */
    val peerUserId: String?
        @JvmName("peerUserIdValue") get() = getPeerUserId()

    /**
     * Derived from channelId and the current register id through partnerService. Null when no user
     * is registered.
     */
    fun getPeerUserId(): String? {
        UserProfileRegistry.getCurrentRegisterId()?.let {
            return partnerService.getPeerIdFromSingleTypeChannelId(channelId, it)
        }
        return null
    }

    /**
     * Elvis binds tighter than ||, so this reads as (flag or false) || spec.isPreviewMode, and an
     * unset flag counts as false.
     */
    fun isPreviewMode(): Boolean = _previewMode.value ?: false || spec.isPreviewMode

    val isPreviewMode: Boolean
        @JvmName("isPreviewModeValue") get() = isPreviewMode()

    fun getReplyMessagePreview(): LiveData<ReplyMessageViewUiSpec?> =
        bubbleSender.repliedMessage

    fun getScheduleMessagesCount(): LiveData<Int> {
        val count = MutableLiveData<Int>()
        viewModelScope.launch {
            // Only a broadcast owner gets a count; for anyone else the returned LiveData never
            // emits.
            if (channelType.value == TDSChannelType.BROADCAST && channel.value?.isOwner() == true) {
                count.value = try {
                    // The count is the size of the list the repository returns for the current
                    // time; a failure publishes 0.
                    repository.getScheduleMessagesByTimestamp(now(), false, 10, false)
                        .size
                } catch (e: Throwable) {
                    TDSLog.e(
                        "ChannelViewModel",
                        "[getScheduleMessagesCount] ${e.getStackTraceString()}"
                    )
                    telemetryTracker.logEvent(e)
                    0
                }
            }
        }
        return count
    }

    fun hideReplyMessagePreview() {
        bubbleSender.clearRepliedMessage()
    }

    // Validates a fake message; a validation error means the single channel is blocked
    suspend fun isChannelBlocked(): Boolean {
        // Only single channels are checked; every other type reports not blocked without making a
        // request. The validation error also goes through handleValidateError, so the UI gets the
        // block callback or error while the caller only gets true.
        if (channel.value?.type == TDSChannelType.SINGLE) {
            return try {
                val channelId = repository.ensureChannelExists(TDSChannelType.SINGLE)
                repository.validateMessage(
                    message = TDSMessageContentText("fake message which checks the channel is blocked or not").createMessage(),
                    peerUserId = getPeerUserId(),
                    badWordTreatment = spec.badWordTreatment,
                    channelId = channelId,
                )
                false
            } catch (e: Throwable) {
                handleValidateError(e)
                true
            }
        }
        return false
    }

    /**
     * Muted users cannot trigger click actions. Any other status, including none, allows them.
     */
    fun isClickEventEnabled(): Boolean = _inputPanelStatus.value != KeyboardPanel.Status.MUTED

    /**
     * Uploads the media of a batch before sending. It returns the list with video messages
     * replaced by their uploaded versions and image contents updated in place. Reported progress
     * runs from 0 to at most 95, shared equally among the media items, and only image steps
     * advance currentProgress.
     */
    suspend fun handleMediaMessageIfRequired(
        messages: List<TDSMessage>,
        callback: ProgressCallback<Unit>?
    ): List<TDSMessage> {
        val list = messages.toMutableList()
        var currentProgress = 0
        val videosInMessages = list.filter { it.content is TDSMessageContentVideo }
        val imageInMessages = list.filter { it.content is TDSMessageContentImage }
        val mediaNumber = videosInMessages.size + imageInMessages.size
        // A batch with no media jumps straight to 95.
        if (mediaNumber == 0) {
            callback?.onProgressUpdated(95)
        }
        for ( i in list.indices) {
            val message = list[i]
            when (val content = message.content) {
                is TDSMessageContentImage -> {
                    uploadAndUpdateImageMessage(
                        MessageBubble(
                            message = message
                        ),
                        false
                    )
                    // A single image reports 20, 40 and 60 after its upload, with a 300 ms pause
                    // after each step.
                    if (mediaNumber == 1) {
                        repeat(3) {
                            currentProgress += 20
                            callback?.onProgressUpdated(currentProgress)
                            delay(300)
                        }
                    } else {
                        // With several items, each image adds 95 / mediaNumber in integer
                        // division. For example, two images give 47 and then 94, and the value is
                        // capped at 95.
                        currentProgress += 95 / mediaNumber
                        callback?.onProgressUpdated(
                            if (currentProgress > 95) 95 else currentProgress
                        )
                    }
                }
                is TDSMessageContentVideo -> {
                    // A video reports currentProgress plus its own share. For example, with two
                    // media items, 47 done and the video at 50 percent: 50 * 95 / 100 / 2 = 23, so
                    // 70 is reported.
                    val message = uploadAndCreateVideoMessage(
                        content,
                        object : ProgressCallback<Unit> {
                            override fun onProgressUpdated(progress: Int) {
                                // Maps the video's own progress onto its share of the overall progress
                                val overall = currentProgress + progress * 95 / 100 / mediaNumber
                                callback?.onProgressUpdated(if (overall > 95) 95 else overall)
                            }

                            override fun onSuccess(response: Unit) = Unit

                            override fun onFailure(throwable: Throwable) = Unit
                        }
                    )
                    // A null result (no local URI) keeps the original message at this index.
                    if (message != null) {
                        list[i] = message
                    }
                }
            }
        }
        return list
    }

    /**
     * Leaves automatically only from a group channel, only for a non-admin, and only when the spec
     * enables it. The listener is unregistered first, so no further events for this channel arrive
     * here.
     */
    fun leaveChannelIfRequired() {
        val type = channelType.value
        val channel = channel.value
        val isAdmin = channel?.isAdmin(UserProfileRegistry.currentRegisterId) ?: false
        if (type == TDSChannelType.GROUP && !isAdmin && spec.enableAutoExitChannel) {
            service.unregisterChannelListener(this, channelId)
            exitChannel()
        }
    }

    /**
     * Fills an announcement's description with its creator's nickname, only in group and broadcast
     * channels. An announcement without a creator is skipped.
     */
    fun loadAnnouncementDescription(announcement: Announcement) {
        announcement.creatorId?.let { userId ->
            when (channelType.value) {
                TDSChannelType.GROUP, TDSChannelType.BROADCAST -> {
                    viewModelScope.launch {
                        try {
                            var nickName: String
                            // Anonymous channels take the nickname of the first member entry
                            // returned for that user id. An empty result throws and is only
                            // logged.
                            if (channel.value?.isAnonymous() == true) {
                                // get member info from channel members
                                val members = repository.getChannelMembers(
                                    channelId = channelId,
                                    userId = userId
                                )
                                nickName = members[0].nickname.orEmpty()
                            } else {
                                // get from user info
                                val user = repository.getUserInfo(userId = userId)
                                nickName = user.nickname.orEmpty()
                            }
                            announcement.description =
                                string(R.string.tds_channel_announcements_source, nickName)
                            updateAnnouncement(listOf(announcement), AnnouncementStatus.Update)
                        } catch (e: Throwable) {
                            TDSLog.e(TAG, "[loadAnnouncementDescription]${e.getStackTraceString()}")
                            telemetryTracker.logEvent(e)
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Publishes the announcement rules text from localization; failures go to onErrorOccurred.
     */
    fun loadAnnouncementRules() {
        viewModelScope.launch {
            try {
                val rule = repository.getLocalization(L10nString.KeyType.ANNOUNCEMENT_RULES)
                _announcementRule.value = rule
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[loadAnnouncementRules]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Only campaign announcements get a title load, which is delegated to a helper object bound to
     * this view model.
     */
    fun loadAnnouncementTitle(announcement: Announcement) {
        if (announcement.attributes?.msgType == TDSMessageType.CAMPAIGN.value) {
            viewModelScope.launch { ChannelViewModelLoadAnnouncementTitle(announcement, this@ChannelViewModel)() }
        }
    }

    /**
     * Each call returns a new LiveData that emits once, with the message or the failure.
     */
    fun loadMessage(msgId: String): LiveData<LoadMessageResult> {
        val result = MutableLiveData<LoadMessageResult>()
        viewModelScope.launch {
            try {
                val message = repository.getMessage(msgId = msgId)
                result.value = LoadMessageResult.Succeed(message)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[loadMessage]${e.getStackTraceString()}")
                result.value = LoadMessageResult.Failed(e)
                telemetryTracker.logEvent(e)
            }
        }
        return result
    }

    /**
     * Posts the bubble's message as an announcement unless the single channel is blocked.
     */
    fun makeAsAnnouncement(bubble: MessageBubble) {
        val message = bubble.message ?: return
        viewModelScope.launch {
            try {
                // Reset to false in onMessageReceived when the ADD_CHANNEL_ANNOUNCEMENT system
                // message arrives.
                _addingAnnouncement.value = true

                if (isChannelBlocked()) {
                    return@launch
                }

                val announcement = Announcement.fromMessage(message)
                repository.postAnnouncement(channelId, announcement)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[makeAsAnnouncement]${e.getStackTraceString()}")
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Undoes what init registered: the service listener and both forever observers. It also
     * cancels running uploads, clears tracked video bubbles, and sets _showLoading to false so no
     * busy state remains.
     */
    override fun onCleared() {
        service.unregisterChannelListener(this, channelId)
        channel.removeObserver(channelObserver)
        messageDataSource.isLoadingViewVisible.removeObserver(isLoadingObserver)
        mediaUploader.cancelUploadingTasks()
        uploadVideoBubbleManager.clearAll()
        _showLoading.value = false
        super.onCleared()
    }

    /**
     * Applies a new total member count to group channels and reloads the header config. An
     * unchanged count is ignored, and other channel types keep their channel as it is.
     */
    override fun onMemberCountChanged(channelId: String, memberCount: Long) {
        val channel = channel.value
        val channelType = channelType.value ?: TDSChannelType.UNKNOWN

        if (channel != null && channel.memberTotal == memberCount) {
            // Ignore if no member change
            return
        }

        when (channelType) {
            TDSChannelType.GROUP -> {
                val updatedChannel = channel?.copy(memberTotal = memberCount)
                _channel.value = updatedChannel
                viewModelScope.launch {
                    try {
                        val headerConfig: ChannelHeaderConfig = repository.getHeaderConfig(
                            channelType,
                            updatedChannel,
                            peerUserId,
                            isPreviewMode || isTopicPreviewMode
                        )
                        updateHeaderConfig(headerConfig)
                    } catch (throwable: Throwable) {
                        TDSLog.e("ChannelViewModel", "[onMemberCountChanged]${throwable.getStackTraceString()}")
                        telemetryTracker.logEvent(throwable)
                    }
                }
            }
            else -> {
                // Other type of channel don't care
            }
        }
    }

    /**
     * Adds the difference to the current total; for example, 10 members and a difference of -2
     * give 8, and a missing total counts as 0. Unlike onMemberCountChanged there is no equality
     * check, so a difference of 0 still republishes the channel and reloads the header.
     */
    override fun onMemberCountDifferenceChanged(channelId: String, difference: Int) {
        val channel = channel.value
        val channelType = channelType.value ?: TDSChannelType.UNKNOWN

        when (channelType) {
            TDSChannelType.GROUP -> {
                val originTotal = channel?.memberTotal ?: 0L
                val newTotal = originTotal + difference
                val updatedChannel = channel?.copy(memberTotal = newTotal)
                _channel.value = updatedChannel
                viewModelScope.launch {
                    try {
                        val headerConfig: ChannelHeaderConfig = repository.getHeaderConfig(
                            channelType,
                            updatedChannel,
                            peerUserId,
                            isPreviewMode || isTopicPreviewMode
                        )
                        updateHeaderConfig(headerConfig)
                    } catch (throwable: Throwable) {
                        TDSLog.e(
                            "ChannelViewModel",
                            "[onMemberCountDifferenceChanged]${throwable.getStackTraceString()}"
                        )
                        telemetryTracker.logEvent(throwable)
                    }
                }
            }
            else -> {
                // Other type of channel don't care
            }
        }
    }

    /**
     * Handled in a new coroutine by onMemberKickedCoroutine.
     */
    override fun onMemberKicked(channelId: String, userIds: List<String>) {
        viewModelScope.launch {
            onMemberKickedCoroutine(userIds)
        }
    }

    /**
     * Marks the newest bubble with this id as recalled, in place, and redraws visible bubbles with
     * that id. Unknown ids are ignored.
     */
    override fun onMessageRecalled(channelId: String, recallMessageId: String, recallStatus: TDSMessage.RecallStatus?) {
        val recalledBubble = messageDataSource.currentMessages.lastOrNull {
            it.message?.messageId == recallMessageId
        } ?: return

        recalledBubble.message?.recall(recallStatus)
        updateCurrentVisibleBubbles { it.message?.messageId == recallMessageId }
    }

    /**
     * Handles a message pushed for this channel. Every message first triggers putReadInfo with its
     * send time. System actions that only change state (channel update, mute, unmute, emoji count)
     * return without appending. Announcement changes and event messages continue on to
     * appendReceivedMessageIfRequired.
     */
    override fun onMessageReceived(
        channelId: String,
        channelType: TDSChannelType,
        message: TDSMessage
    ) {
        TDSLog.i("ChannelViewModel", "onMessageReceived: $channelId, message: $message")

        putReadInfo(message.sendTime, channel.value.toUpdateReadInfoType())

        val content = message.content
        when (content) {
            is TDSMessageContentSystem -> {
                TDSLog.i("ChannelViewModel", "onMessageReceived: $channelId, ${content.action}")
                when (content.action) {
                    TDSMessageContentSystem.Action.UPDATE_CHANNEL.value -> {
                        content.channel?.let { modifyChannel(it) }
                        return
                    }
                    // Insert puts the new announcements at the top and ends the adding state
                    // started by makeAsAnnouncement.
                    TDSMessageContentSystem.Action.ADD_CHANNEL_ANNOUNCEMENT.value -> {
                        updateAnnouncement(content.announcements, AnnouncementStatus.Insert)
                        _addingAnnouncement.value = false
                    }
                    TDSMessageContentSystem.Action.UPDATE_CHANNEL_ANNOUNCEMENT.value -> {
                        updateAnnouncement(content.announcements, AnnouncementStatus.Update)
                    }
                    TDSMessageContentSystem.Action.DELETE_CHANNEL_ANNOUNCEMENT.value -> {
                        updateAnnouncement(content.announcements, AnnouncementStatus.Delete)
                        _deletingAnnouncement.value = false
                    }
                    // Only a mute aimed at the current user changes the input panel.
                    TDSMessageContentSystem.Action.MUTE_CHANNEL_MEMBER.value -> {
                        if (content.userId == UserProfileRegistry.getCurrentRegisterId()) {
                            _inputPanelStatus.value = KeyboardPanel.Status.MUTED
                        }
                        return
                    }
                    TDSMessageContentSystem.Action.UNMUTE_CHANNEL_MEMBER.value -> {
                        if (content.userId == UserProfileRegistry.getCurrentRegisterId()) {
                            _inputPanelStatus.value = KeyboardPanel.Status.INITIAL
                        }
                        return
                    }
                    // The emoji payload updates the target bubble's feelings in place. A bubble
                    // that is not in the list, or any other custom data, changes nothing.
                    TDSMessageContentSystem.Action.UPDATE_EMOJI_COUNT.value -> {
                        val customData = content.customData
                        if (customData is CustomData.UpdateEmoji) {
                            val emoji: CustomData.UpdateEmoji = customData
                            val messageId = emoji.messageId
                            messageDataSource.findMessageBubbleOrNull(messageId)?.message?.let {
                                it.updateFeeling(
                                    message.isSentByMe,
                                    emoji.myFeeling,
                                    feelingsConverter.toMap(emoji.feelings),
                                )
                                messageDataSource.notifyItemChanged(messageId)
                            }
                        }
                        return
                    }
                }
            }
            is TDSMessageContentEvent -> {
                // The lottery fetch runs in its own coroutine, alongside the append below.
                getLottery(message, content)
            }
        }
        appendReceivedMessageIfRequired(message)
    }

    /**
     * Acts only in single channels, and only on the peer's read receipt. It records the timestamp
     * and marks the user's own messages as read; read updates from the current user are ignored.
     */
    override fun onReadInfoUpdated(channelId: String, userId: String, readTimestamp: Long) {
        if (channelType.value == TDSChannelType.SINGLE && userId != UserProfileRegistry.getCurrentRegisterId()) {
            channelCache.saveCachedReadInfo(userId, readTimestamp)
            messageDataSource.markMyMessageAsRead()
            messageDataSource.notifyDataSetChanged("onReadInfoUpdated()")
        }
    }

    /**
     * Any settings change reloads the channel together with its members and admins.
     */
    override fun onSettingUpdated(channelId: String) {
        refreshChannelData()
    }

    /**
     * Blocks users through the core service; failures go to onErrorOccurred.
     */
    fun postBlockUser(ids: List<String>) {
        viewModelScope.launch {
            try {
                service.postBlockUser(ids)
            } catch (throwable: Throwable) {
                TDSLog.e("ChannelViewModel", "[postBlockUser]${throwable.getStackTraceString()}")
                telemetryTracker.logEvent(throwable)
                onErrorOccurred?.invoke(throwable)
            }
        }
    }

    /**
     * The server request runs in the background, and its failure is only logged. The header is
     * updated right away, without waiting for it.
     */
    fun postChannelFeelingCounts(feeling: ChannelFeeling) {
        viewModelScope.launch {
            try {
                repository.postChannelFeelingCounts(channelId, feeling.id)
            } catch (throwable: Throwable) {
                TDSLog.e(LOG_TAG, "[postChannelFeeling]${throwable.getStackTraceString()}")
            }
        }


        _headerConfig.value?.let { headerConfig ->
            val updatedFeeling = channelFeelingCounts.value?.find {
                it.id == feeling.id
            } ?: feeling

            // The count is raised on the object itself, which may be the entry held in
            // channelFeelingCounts, so that list changes too. The maximum below is taken
            // afterwards and includes the raised count.
            updatedFeeling.count += 1

            // For example, with counts A=3 and B=5, posting A makes A 4; the maximum is B at 5, so
            // the header shows B. Posting B instead makes it 6, and B is shown. With no counts
            // loaded, the posted feeling is its own maximum and is shown.
            val feelingMaxCount =
                channelFeelingCounts.value?.maxByOrNull { it.count } ?: updatedFeeling

            // The header shows the posted feeling unless another one has a higher count
            if (updatedFeeling.count >= feelingMaxCount.count) {
                _headerConfig.value = headerConfig.copy(topFeeling = updatedFeeling)
            } else {
                _headerConfig.value = headerConfig.copy(topFeeling = feelingMaxCount)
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
        // Needs a loaded channel and type. The upload must finish before the send, and failures
        // are only logged, with no error callback.
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return
        val imageBubble: MessageBubble = MessageBubble.createImageUploadingBubble(imagePath)
        viewModelScope.launch {
            try {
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

        // _hasSentMessage is set before the broadcast permission check, so a rejected post still
        // sets it.
        _hasSentMessage.value = true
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

        // Unlike postMessage, this method has no broadcast owner check.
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
        // Returns at once: the send is launched in viewModelScope, and the outcome goes to
        // resultCallback. Without a loaded channel and type, the callback is never called.
        val channel = channel.value ?: return
        val channelType = channelType.value ?: return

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

    // region Send message

    fun postStyleableMessage(content: TDSMessageContentText) {
        // Nothing happens without a loaded channel, and, inside the coroutine, nothing happens
        // without a delegate.
        val channel = channel.value ?: return

        viewModelScope.launch {
            try {
                val channelDelegate = channelDelegate ?: return@launch
                // The pending bubble is appended first, so the text is listed while the delegate
                // works on it. createStyleableContentAndPost removes it afterwards.
                val pendingBubble = bubbleSender.appendPendingStyleableMessage(
                    channel = channel,
                    message = content.createMessage())

                createStyleableContentAndPost(
                        content = content,
                        pendingBubble = pendingBubble,
                        delegate = channelDelegate)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[postStyleableMessage]${e.getStackTraceString()}")
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Starts a video upload with an uploading bubble. Progress and state updates go to listener
     * objects bound to this view model.
     */
    fun postVideoMessage(uri: Uri, validationCallback: TDSCallback<Uri>) {
        val channel = channel.value ?: return

        viewModelScope.launch {
            try {
                _isVideoUploading.value = true
                val launchUpdater = bubbleSender.sendUploadingVideoBubble(
                        channel,
                        uri,
                        validationCallback)
                launchUpdater.setProgressListener(VideoUploadProgressListener(this@ChannelViewModel))
                launchUpdater.setStateListener(VideoUploadStateListener(this@ChannelViewModel))
            } catch (error: Throwable) {
                _isVideoUploading.value = false
                error.printStackTrace()

                // Oversized videos get an error toast and a size error request exception. Other
                // errors reach validationCallback without a toast and are tracked only when they
                // are request exceptions.
                when (error) {
                    is ExceedVideoUploadSizeException -> {
                        val errorCode = TDSErrorCode.TDS_VIDEO_SIZE_ERROR
                        val customException = TDSRequestException.Factory.createRequestException(
                                errorCode.code, errorCode.message)
                        showToastHandler?.invoke(customException.getFirstErrorMessage().orEmpty(), TDSToastType.ERROR)
                        validationCallback.onFailure(customException)
                        telemetryTracker.logEvent(customException)
                    }
                    else -> {
                        validationCallback.onFailure(error)
                        if (error is TDSRequestException) {
                            telemetryTracker.logEvent(error)
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Paging

    fun preloadNextPage(triggerPosition: Int) {
        // Preloads newer messages when the data source allows it and has a next page token;
        // triggerPosition is only logged. A load that is already running makes loadMessages drop
        // this one.
        if (!messageDataSource.canPreloadNextPage()) {
            return
        }

        val nextPageToken = messageDataSource.nextPageToken ?: return
        TDSLog.d(TAG, "preloadNextPage($triggerPosition)")

        viewModelScope.launch {
            loadMessages(direction = LoadMoreDirection.NextPage,
                         pageToken = nextPageToken,
                         isRefresh = false,
                         enablePreviewMode = isPreviewMode || isTopicPreviewMode)
        }
    }

    fun preloadPrevPage(triggerPosition: Int) {
        if (!messageDataSource.canPreloadPrevPage()) {
            return
        }

        // Same as preloadNextPage, but for older messages, using the previous page token.
        val prevPageToken = messageDataSource.prevPageToken ?: return
        TDSLog.d(TAG, "preloadPrevPage($triggerPosition)")

        viewModelScope.launch {
            loadMessages(direction = LoadMoreDirection.PrevPage,
                         pageToken = prevPageToken,
                         isRefresh = false,
                         enablePreviewMode = isPreviewMode || isTopicPreviewMode)
        }
    }

    // endregion

    // region Read all

    fun putReadInfo(
            readTimestamp: Long?,
            type: UpdateReadInfoType) {

        // Does nothing without a loaded channel, or when that channel has no conversation;
        // failures are only logged.
        viewModelScope.launch {
            try {
                val currentChannel = channel.value ?: return@launch
                if (!currentChannel.hasConversation()) return@launch

                val unreadCount = currentChannel.unreadCount?.toInt() ?: 0

                repository.putReadInfo(readTimestamp, type)

                // PAPI reads also notify the core service of the group read update
                if (type == UpdateReadInfoType.PAPI) {
                    val service = TDSCoreServiceManager.getInternalCoreService()
                    service.notifyGroupReadUpdated(channelId, UserProfileRegistry.requireRegisterId())
                }
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[putReadInfo]${e.getStackTraceString()}")
                telemetryTracker.logEvent(e)
            }
        }
    }

    // endregion

    /**
     * Recall the [bubble] sent before.
     */
    fun recall(bubble: MessageBubble) {
        // A bubble without a message is ignored.
        val target = bubble.message ?: return

        viewModelScope.launch {
            try {
                bubbleSender.recall(target)
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[recall]${e.getStackTraceString()}")
                // Blocked channels fail silently, a missing message id shows the default error
                // toast, and anything else goes to onErrorOccurred.
                when (e) {
                    is BlockedChannelException -> {
                        // Ignored.
                    }
                    is NullOrEmptyMessageIdException -> showToastHandler?.invoke(
                        /* message = */ string(R.string.tds_error_message_default),
                        /* tdsToastType = */ TDSToastType.NORMAL
                    )
                    else -> {
                        onErrorOccurred?.invoke(e)
                        telemetryTracker.logEvent(e)
                    }
                }
            }
        }
    }

    /**
     * 1. Refresh channel metadata, like activeMemberList.
     * 2. Refresh message list.
     */
    fun refreshChannel() {
        // The channel reload and the list refresh run side by side. This coroutine reloads the
        // channel, while refreshBubbles and the default-message scroll start right after it is
        // launched, without waiting for it.
        viewModelScope.launch {
            try {
                _isChannelLoading.value = true

                // Reloads the channel with its members, header config and default functions.
                this.refreshChannel(this@ChannelViewModel)
            } catch (t: Throwable) {
                TDSLog.e(TAG, "[refreshChannel]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            } finally {
                _isChannelLoading.value = false
            }
        }
        refreshBubbles()
        scrollToDefaultMessageIfNeeded()
    }

    /**
     * Reload the channel together with its initial data.
     */
    fun refreshChannelData() {
        // Calls getChannelWithInitialData only because that call publishes the channel; the
        // returned value is dropped.
        viewModelScope.launch {
            try {
                _isChannelLoading.value = true
                getChannelWithInitialData()
            } catch (t: Throwable) {
                TDSLog.e(TAG, "[refreshChannelData]${t.getStackTraceString()}")
                onErrorOccurred?.invoke(t)
                telemetryTracker.logEvent(t)
            } finally {
                _isChannelLoading.value = false
            }
        }
    }

    /**
     * Refreshes when the hint is shown or newer pages exist, then clears the hint; otherwise it
     * just scrolls to the bottom. takeIf returns null only when both are false, and only then does
     * the elvis branch scroll.
     */
    fun refreshOrScrollToBottom() {
        (_refreshHint.value ?: false).takeIf { it || canLoadNextPage() }?.let {
            refreshBubbles()
            _refreshHint.value = false
        } ?: autoScrollHelper.scrollTo(ScrollTarget.Bottom)
    }

    /**
     * Get topic latest data via polling.
     */
    fun refreshTopicChannel() {
        // Replaces activeFetchDataJob with this poll and clears it in finally. The loading flags
        // are raised before the message-loading check.
        activeFetchDataJob = viewModelScope.launch {
            try {
                _showLoading.value = true
                _isChannelLoading.value = true

                // A load already in progress ends this poll, and the finally block still runs.
                if (_isMessageLoading.value == true) return@launch

                _isMessageLoading.value = true

                // The channel is fetched first when none is loaded yet.
                val channel = channel.value ?: getChannelWithInitialData()

                repository.checkServiceThrottle(ServiceThrottleType.GetMessage)

                messageDataSource.loadTopicChannelPreViewMessage(
                    channel = channel,
                    direction = LoadMoreDirection.PrevPage,
                    pageToken = PageToken.ByTimestamp(timestamp = now()),
                    isRefresh = false,
                    enablePreviewMode = isTopicPreviewMode
                )
            } catch (t: Throwable) {
                // On the JVM, coroutine cancellation uses
                // java.util.concurrent.CancellationException, so a cancelled poll is only logged
                // at info level.
                when (t) {
                    is CancellationException -> {
                        TDSLog.i(TAG, "refreshTopicChannel(): cancelled.")
                    }
                    else -> {
                        TDSLog.e(TAG, "[refreshTopicChannel]${t.getStackTraceString()}")
                        onTopicPreviewErrorOccurred?.invoke(t)
                        telemetryTracker.logEvent(t)
                    }
                }
            } finally {
                _showLoading.value = false
                _isChannelLoading.value = false
                activeFetchDataJob = null
                _isMessageLoading.value = false
            }
        }
    }

    /**
     * Removes the message only when it is the last bubble and is ATTACHED. The attached message is
     * cleared and visible bubbles are redrawn only when the removal succeeds.
     */
    fun removeAttachedMessage(message: TDSMessage) {
        (messageDataSource.currentMessages.lastOrNull()
            ?.takeIf {
                it.sendingStatus == MessageBubble.SendingStatus.ATTACHED &&
                    it.message == message
            })?.let { messageBubble ->
            if (messageDataSource.removeMessageBubble(messageBubble)) {
                messageDataSource.clearAttachedMessage()
                updateCurrentVisibleBubbles()
            }
        }
    }

    /**
     * Remove a message bubble.
     */
    fun removeMessageBubble(bubble: MessageBubble) {
        // Other bubbles trigger a redraw only when their removal succeeded.
        when (bubble.sendingStatus) {
            MessageBubble.SendingStatus.ATTACHED -> {
                // An attached bubble is cleared instead of being removed.
                messageDataSource.clearAttachedMessage()
                updateCurrentVisibleBubbles()
            }
            else -> {
                if (messageDataSource.removeMessageBubble(bubble)) {
                    updateCurrentVisibleBubbles()
                }
            }
        }
    }

    /**
     * Reply to the message of the given bubble
     * @param bubble without a message is ignored
     */
    fun reply(bubble: MessageBubble) {
        // Makes the message the reply target in bubbleSender; failures are only logged.
        val message = bubble.message ?: return
        viewModelScope.launch {
            try {
                bubbleSender.reply(message)
            } catch (t: Throwable) {
                TDSLog.e("ChannelViewModel", "[reply]${t.getStackTraceString()}")
            }
        }
    }

    /**
     * Report the message of the given bubble, through the configured delegate if there is one
     * @param bubble without a message id is ignored
     */
    fun reportAbuse(bubble: MessageBubble) {
        // A configured delegate receives the report in place of the repository, and no toast or
        // tracking happens here.
        val messageId = bubble.message?.messageId ?: return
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
        // Dispatches by content type. For text, each link is loaded in its own coroutine and
        // visible bubbles are redrawn after each one. A null channel returns from the whole method
        // before any link is loaded.
        val content = bubble.message?.content
        TDSLog.d("ChannelViewModel", "requestExtra $content")
        when (content) {
            is TDSMessageContentOrder -> requestOrderMessageExtra(content, bubble.isSentByMe)
            is TDSMessageContentCampaign -> requestCampaignMessageExtra(content)
            is TDSMessageContentText -> {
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

    /**
     * Loads order extra data through the order data source. Without a data source it returns
     * without touching the loading flag.
     */
    private fun requestOrderMessageExtra(targetContent: TDSMessageContentOrder, isSentByMe: Boolean) {
        val orderSource = orderDataSource ?: return
        _isExtraLoading.value = true

        orderSource.loadOrderMessageExtra(targetContent, isSentByMe, object : TDSCallback<TDSOrderMessageExtra> {
            override fun onFailure(throwable: Throwable) {
                TDSLog.e("ChannelViewModel", "[requestExtra:TDSMessageContentOrder]${throwable.getStackTraceString()}")
                // Save a cached item to make empty or failed state
                channelCache.saveCachedOrderExtra(targetContent, TDSOrderMessageExtra())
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

    /**
     * Works like the order case. Success redraws within three rows of the screen, and failure
     * within the default two.
     */
    private fun requestCampaignMessageExtra(targetContent: TDSMessageContentCampaign) {
        val campaignSource = campaignDataSource ?: return
        _isExtraLoading.value = true
        campaignSource.loadCampaignMessageExtra(targetContent,
                object : TDSCallback<TDSCampaignMessageExtra> {
                    override fun onSuccess(response: TDSCampaignMessageExtra) {
                        channelCache.saveCachedCampaignExtra(targetContent, response)
                        updateCurrentVisibleBubbles(3, { it.message?.content == targetContent })
                        _isExtraLoading.value = false
                    }

                    override fun onFailure(throwable: Throwable) {
                        TDSLog.e(
                                "ChannelViewModel",
                                "[requestExtra:TDSMessageContentCampaign]${throwable.getStackTraceString()}")
                        channelCache.saveCachedCampaignExtra(targetContent, TDSCampaignMessageExtra())
                        updateCurrentVisibleBubbles(predicate = { it.message?.content == targetContent })
                        telemetryTracker.logEvent(throwable)
                        _isExtraLoading.value = false
                    }
                })
    }

    /**
     * Collection messages reuse getLottery. That call returns once it has launched its coroutine,
     * so _isExtraLoading is true only during this call.
     */
    private fun requestCollectionTicketBookingMessageExtra(target: TDSMessage, targetContent: TDSMessageContentCollection) {
        _isExtraLoading.value = true
        getLottery(target, targetContent)
        _isExtraLoading.value = false
    }

    /**
     * Request reply message extra
     * @param bubble a valid reply message bubble
     */
    fun requestReplySpec(bubble: MessageBubble) {
        // Needs a message id. The item is redrawn only when a valid reply preview was attached.
        val replyMessage = bubble.message ?: return
        val messageId = replyMessage.messageId ?: return
        TDSLog.i("ChannelViewModel", "requestReplySpec replyMsgId: ${replyMessage.replyMsgId}")
        viewModelScope.launch {
            try {
                _loadingReplySpec.value = true
                if (setReplyMessageUiSpec(bubble, replyMessage)) {
                    messageDataSource.notifyItemChanged(messageId)
                }
            } catch (t: Throwable) {
                TDSLog.e("ChannelViewModel", "[requestReplySpec]${t.getStackTraceString()}")
                telemetryTracker.logEvent(t)
            } finally {
                _loadingReplySpec.value = false
            }
        }
    }

    /**
     * Request user metadata from current message sender
     * @param bubble a valid bubble of a chat message
     */
    fun requestUserInfo(bubble: MessageBubble) {
        // Looks up the sender, cache first, and when info is found redraws visible bubbles whose
        // sender matches this id.
        val senderId = bubble.message?.displaySender ?: bubble.message?.sender ?: return
        viewModelScope.launch {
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
        // Resends a failed bubble: it is removed from the list first, then sent again according to
        // its content type.
        val currentChannel = channel.value ?: return
        val currentChannelType = channelType.value ?: return
        // Muted users cannot retry, and a bubble without a message is ignored.
        val cancelableMessage = bubble.message.takeIf { isClickEventEnabled() } ?: return
        //Remove cache message to retry send
        if (messageDataSource.removeMessageBubble(bubble)) {
            updateCurrentVisibleBubbles()
        }

        when (val content = cancelableMessage.content) {
            is TDSMessageContentImage -> sendImageMessage(bubble, this, cancelableMessage)
            is TDSMessageContentVideo -> sendVideoMessage(this, bubble, currentChannel, currentChannelType, cancelableMessage)
            else -> postMessage(cancelableMessage)
        }
    }

    /**
     * The default offset here is -1, while the suspend variant defaults to 0.
     */
    fun scrollToMessage(
        msgId: String,
        scrollType: ScrollType? = null,
        offset: Int = -1,
        animateHighlight: Boolean = true
    ) {
        viewModelScope.launch {
            scrollToMessageSuspendable(msgId, scrollType, offset, animateHighlight)
        }
    }

    /**
     * Click beacons need a link, a link id and a message id, and are sent only when
     * UserProfileRegistry.isOneIM is true; failures are only logged.
     */
    fun sendBeaconClickEvent(link: String?, linkId: String?, messageId: String?) {
        if (link == null) return
        if (linkId == null) return
        if (messageId == null) return
        if (UserProfileRegistry.isOneIM.not()) {
            return
        }
        viewModelScope.launch {
            try {
                repository.postBeacon(
                    channelId = channelId,
                    type = "click",
                    link = link,
                    linkId = linkId,
                    messageId = messageId
                )
            } catch (exception: Throwable) {
                CoroutineErrorLogger.logStackTrace(
                    "[postClickBeacon]",
                    exception.getStackTraceString(),
                    TDSLog,
                    "ChannelViewModel"
                )
            }
        }
    }

    /**
     * Each call returns a new LiveData that emits once: true after a successful tag, false when
     * the single channel is blocked or a step fails. Without a channel type or message id it never
     * emits.
     */
    fun tagEmoji(type: FeelingPickerType, bubble: MessageBubble): LiveData<Boolean> {
        return MutableLiveData<Boolean>().apply {
            channelType.value?.also { channelType ->
                bubble.message?.messageId?.also { messageId ->
                    viewModelScope.launch {
                        try {
                            val isBlocked = isChannelBlocked()
                            if (isBlocked.not()) {
                                val feelings = repository.postMessageEmoji(messageId, type)
                                val myFeeling = type.juikerId
                                // The bubble's message is updated in place and the bubble is
                                // marked dirty before the redraw.
                                bubble.message?.myFeeling = myFeeling
                                bubble.message?.feelings = feelings
                                bubble.isDirty = true

                                messageDataSource.notifyDataSetChanged("tagEmoji.succeed")

                                val payload: String =
                                    feelingsConverter.toUpdateEmojiCountActionPayload(
                                        messageId,
                                        myFeeling,
                                        feelings
                                    )
                                // The new counts are also posted as a custom message, encoded by
                                // the same converter that decodes UPDATE_EMOJI_COUNT payloads in
                                // onMessageReceived.
                                repository.postCustomMessageWithAttr(
                                    channelType,
                                    messageContent = payload,
                                    attribute = MessageAttribute(false, false, true, false, false, false)
                                )

                                // Broadcast channels also get the feelings posted separately.
                                if (channelType == TDSChannelType.BROADCAST) {
                                    repository.postFeeling(messageId, feelings.orEmpty())
                                }
                            }
                            value = isBlocked.not()
                        } catch (exception: Throwable) {
                            CoroutineErrorLogger.logStackTrace(
                                "[tagEmoji]",
                                exception.getStackTraceString(),
                                TDSLog,
                                "ChannelViewModel"
                            )
                            value = false
                            telemetryTracker.logEvent(exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Bridges to the overload that takes the flag first and resumes with its result. That call
     * runs in viewModelScope, so cancelling the caller does not stop it.
     */
    suspend fun updateBlockState(
        peerUserId: String,
        isBlocked: Boolean
    ): UpdateChannelBlockedResult = suspendCoroutine { continuation ->
        viewModelScope.launch {
            continuation.resume(updateBlockState(isBlocked, peerUserId))
        }
    }

    /**
     * Marks bubbles that match predicate within threshold rows of the visible range as dirty, then
     * notifies the data source once. For example, visible rows 10..15 with threshold 2 in 20
     * bubbles cover 8..17; with visible rows 0..3 the start is clamped to 0.
     */
    fun updateCurrentVisibleBubbles(
        threshold: Int = 2,
        predicate: (bubble: MessageBubble) -> Boolean = { true }
    ) {
        val messages = messageDataSource.currentMessages
        requestDisplayBubblesIndexRangeHandler?.also { requestIndexRange ->
            requestIndexRange()?.also { indexRange ->
                val start = max(indexRange.first - threshold, 0)
                // On an empty list lastIndex is -1, so the loop is skipped but the notification
                // still happens.
                val end = min(indexRange.last + threshold, messages.lastIndex)

                for (i in start..end) {
                    val bubble = messages.getOrNull(i)
                    if (predicate(bubble ?: continue)) {
                        bubble.isDirty = true
                    }
                }

                messageDataSource.notifyDataSetChanged("updateCurrentVisibleBubbles()")
            }
        }
    }

    /**
     * Resumes with Succeed or Failed and never throws. The success toast is shown before the
     * channel is updated.
     */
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

                // The member's subscription is changed on the existing channel object, and the
                // same object is set again so observers are notified.
                channel.value?.apply {
                    meInMembers?.subscription = toEnable
                }.also {
                    _channel.value = it
                }
                continuation.resume(UpdateNotificationResult.Succeed)
            } catch (e: Throwable) {
                TDSLog.e(LOG_TAG, "[updateNotificationState]", e)
                continuation.resume(UpdateNotificationResult.Failed(e))
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Edits the user's random avatar and nickname in place the same way; nothing happens without a
     * loaded channel.
     */
    fun updateRandomProfile(avatar: String, nickname: String) {
        channel.value?.apply {
            meInMembers?.apply {
                this.avatar = avatar
                this.nickname = nickname
            }
        }?.also {
            _channel.value = it
        }
    }

    /**
     * Picks where the list anchors. Later rules override earlier ones: the type's default, then
     * the threshold test, then spec.regulationPosition, then the delegate's rule.
     */
    fun updateRegulationPosition() {
        val channel = channel.value ?: return
        val channelType = channel.type ?: return
        // A channel that was never read counts from 0, so the interval equals the current time and
        // any threshold below that gives BOTTOM. For example, a threshold of 60000 with the last
        // read 120000 ms ago gives BOTTOM.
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
        spec.regulationPosition?.let {
            // 强制定位到特定位置
            position = it
        }
        channelDelegate?.getRegulationRule()?.let {
            position = it
        }
        messageDataSource.updateRegulationPosition(position)
    }

    /**
     * Sends enter and exit events only while the stored property still matches and the throttle
     * lets the action pass. The request runs in the caller's scope, and cancellation is dropped
     * quietly.
     */
    fun updateUserBehavior(behavior: UserBehavior, coroutineScope: CoroutineScope) {
        if (!PropertyRegistry.isMatchCurrentProperty(property)) {
            return
        }
        val action = when (behavior) {
            UserBehavior.EnterChannel -> ThrottleUtils.Action.EnterChannel
            UserBehavior.ExitChannel -> ThrottleUtils.Action.ExitChannel
        }
        if (!ThrottleUtils.isPassThrottle(action, API_INTERVAL)) {
            return
        }
        coroutineScope.launch {
            try {
                repository.setChannelUserBehavior(channelId, behavior)
            } catch (e: Throwable) {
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
    suspend fun uploadImage(path: String) = imageUploadHelper.uploadMediaFile(path)

    /** validate message
     *
     * @return On Success -> [ValidateMessageResult.Success] with the validated TDSMessage
     *         On Failed -> [ValidateMessageResult.Error] with the Throwable
     */
    suspend fun validateMessage(message: TDSMessage, isScheduledMessage: Boolean): ValidateMessageResult {
        // Without a channel type, the message is rejected with InvalidMessageException and no
        // request is made.
        val channelType = channelType.value ?: return ValidateMessageResult.Error(InvalidMessageException())
        return try {
            // The channel is made to exist before validation, and the validator gets the peer id
            // and the bad word treatment.
            val channelId = repository.ensureChannelExists(channelType)
            val strategy = spec.badWordTreatment
            val originalMessage = message
            val newMessage = repository.validateMessage(message, getPeerUserId(), strategy, channelId)
            // With MASK, the caller's original text content is overwritten with the masked text,
            // HTML tags stripped. The returned Success carries the server's message, not this
            // original.
            if (strategy == TDSBadWordTreatment.MASK) {
                val maskedMessageStr = newMessage.badword?.maskedMessage
                if (maskedMessageStr?.isNotEmpty() == true) {
                    (originalMessage.content as? TDSMessageContentText)?.content = maskedMessageStr.stripeHtmlTag()
                }
            }
            ValidateMessageResult.Success(newMessage)
        } catch (e: Throwable) {
            // The error also goes through handleValidateError, which notifies the UI, before it is
            // returned.
            handleValidateError(e)
            return ValidateMessageResult.Error(e)
        }
    }

    /**
     * Runs after all the property initializers above it, so the callbacks, observers and flags it
     * uses already exist.
     */
    init {

        // Functional test builds register the progress flags as busy resources.
        if (Constants.isFunctionalTest) {
            BusyResourceConfig.configBusyResource("ChannelViewModel") {
                register("_isDeletingScheduleMessage").busyOn(_isDeletingScheduleMessage, true)
                register("_showLoading").busyOn(_showLoading, true)
                register("_addingAnnouncement").busyOn(_addingAnnouncement, true)
                register("_deletingAnnouncement").busyOn(_deletingAnnouncement, true)
                register("_loadingReplySpec").busyOn(_loadingReplySpec, true)
                register("_isCreatingStyleContent").busyOn(_isCreatingStyleContent, true)
                register("_isMessageLoading").busyOn(_isMessageLoading, true)
                register("_isVideoUploading").busyOn(_isVideoUploading, true)
                register("_isChannelLoading").busyOn(_isChannelLoading, true)
            }
        }

        // From here on the core service calls back for channelId; onCleared unregisters.
        service.registerChannelListener(this, channelId)

        // observeForever is not tied to a lifecycle, so onCleared has to remove this observer.
        channel.observeForever(channelObserver)

        // The notification factory needs channelDelegate only when a notification is actually
        // created.
        mediaUploader = MediaUploader(telemetryTracker, object :
            MediaUploader.UploadNotificationFactory {
            override fun createNotification(): Notification {
                return requireNotNull(channelDelegate).getVideoUploadNotification()
            }
        })

        repository = createChannelRepository()
        // The data source takes the repository, so it is built after it; BubbleSender then takes
        // both.
        messageDataSource = MessageDataSource(content, spec, repository, channelCache)
        // Messages are validated and the block state checked by this view model. Appended bubbles
        // go through the same onMessageAppended path as other appends.
        bubbleSender = BubbleSender(repository, messageDataSource, isValidMessage = { message, isScheduledMessage ->
            validateMessage(message, isScheduledMessage)
        }, isChannelBlocked = {
            isChannelBlocked()
        }, onMessageAppended = onMessageAppended, onMessageSent = {
            logSendMessage(it)
        }, mediaUploader = mediaUploader, uploadVideoBubbleManager = uploadVideoBubbleManager)
        autoScrollHelper = MessagesAutoScroller(messageDataSource)

        messageDataSource.isLoadingViewVisible.observeForever(isLoadingObserver)
        (repository as BaseChannelRepository).messageDataSource = messageDataSource
        // The repository gets the data source only after construction, since each needs the other.
        messageDataSource.onLoadMoreCompleted = onLoadMoreCompleted
        messageDataSource.onFirstPageLoaded = {
            hasUnreadMessage = it
        }

    }

    /**
     * Variant that takes a whole message instead of an id and legacy flag.
     */
    suspend fun checkMessageExistedForCurrentUser(message: TDSMessage): Boolean {
        return repository.isMessageExistedForCurrentUser(message)
    }

    /*
     UserInfo Related Functions
     */

    fun getSelfUserInfo() {
        // Publishes the user's own info, always fetched from the repository, not from the cache.
        viewModelScope.launch {
            try {
                _selfUserInfo.value =
                    repository.getUserInfo(UserProfileRegistry.requireRegisterId())
            } catch (e: Throwable) {
                CoroutineErrorLogger.logError("[getSelfUserInfo]", e.getStackTraceString(), TDSLog, TAG)
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Cache-first user lookup. The value, cached or fetched, is written back to the cache, and any
     * failure returns null after logging.
     */
    private suspend fun getUserInfo(userId: String): UserInfo? {

        val cachedUserInfo: UserInfo? = channelCache.getUserInfoOrNull(userId)

        // A cached entry is written back to the cache as well
        return try {
            val userInfo = cachedUserInfo ?: repository.getUserInfo(userId)
            channelCache.saveCachedUserInfo(userId, userInfo)
            userInfo
        } catch (e: Throwable) {
            CoroutineErrorLogger.logError("[getUserInfo]", e.getStackTraceString(), TDSLog, TAG)
            telemetryTracker.logEvent(e)
            null
        }
    }
}
