package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import android.app.Notification

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.CampaignDataSourceFactory
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.OrderDataSourceFactory
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSOrderDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.BaseChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.BubbleSender
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.manager.partner.PartnerService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.tracking.ChannelTracker
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.ScrollTarget
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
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

    companion object

    /**
     * property.second selects which order and campaign data sources are created below. copy()
     * gives this ViewModel its own pair instance; the elements themselves are not duplicated.
     */
    val property = TDSEnvironment.requireProperty().copy()
    /**
     * Both factories run on viewModelScope, so their work stops when the ViewModel is cleared.
     * Either source may be null, and callers must handle that.
     */
    val orderDataSource: TDSOrderDataSource? = OrderDataSourceFactory(viewModelScope).create(property.second)
    val campaignDataSource: TDSCampaignDataSource? = CampaignDataSourceFactory(viewModelScope).create(property.second)
    val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()
    val partnerService: PartnerService = service.partnerService

    private val repository: ChannelRepository
    private lateinit var bubbleSender: BubbleSender
    private lateinit var messageDataSource: MessageDataSource
    private lateinit var mediaUploader: MediaUploader
    lateinit var autoScrollHelper: MessagesAutoScroller

    // ======================================
    // Encapsulated LiveData
    // ======================================

    private val _headerConfig = MutableLiveData<ChannelHeaderConfig>()
    val headerConfig: LiveData<ChannelHeaderConfig> = _headerConfig

    private val _channelFunctions = MutableLiveData<List<TDSInputPanelFunction>>()
    val channelFunctions: LiveData<List<TDSInputPanelFunction>> = _channelFunctions

    /**
     * Unlike most pairs here, the mutable side is public, so code outside the ViewModel can post
     * values. Any writer also triggers channelObserver.
     */
    val _channel = MutableLiveData<TDSChannel>()
    val channel: LiveData<TDSChannel> = _channel

    val _channelType = MutableLiveData<TDSChannelType>()
    val channelType: LiveData<TDSChannelType> = _channelType

    val _announcements = MutableLiveData<List<Announcement>>()
    val announcements: LiveData<List<Announcement>> = _announcements

    val _showLoading = MutableLiveData<Boolean>()
    val showLoading: LiveData<Boolean> = _showLoading

    val _inputPanelStickers = MutableLiveData<List<StickerSet.StickerSuites>>()
    val inputPanelStickers: LiveData<List<StickerSet.StickerSuites>> = _inputPanelStickers

    private val _inputPanelFeelings = MutableLiveData<List<ChannelFeeling>>()
    private val inputPanelFeelings: LiveData<List<ChannelFeeling>> = _inputPanelFeelings

    private val _channelFeelings = MutableLiveData<List<ChannelFeeling>>()
    private val channelFeelings: LiveData<List<ChannelFeeling>> = _channelFeelings

    private val _inputPanelStatus = MutableLiveData<KeyboardPanel.Status>()
    val inputPanelStatus: LiveData<KeyboardPanel.Status> = _inputPanelStatus

    private val _refreshHint = MutableLiveData<Boolean>()
    val refreshHint: LiveData<Boolean> = _refreshHint

    val _channelCanPin = MutableLiveData<Boolean>()
    val channelCanPin: LiveData<Boolean> = _channelCanPin

    private val _announcementRule = MutableLiveData<String>()
    val announcementRule: LiveData<String> = _announcementRule

    val _onFirstPageLoadedEvent = MutableLiveData<Boolean>()
    val onFirstPageLoadedEvent: LiveData<Boolean> = _onFirstPageLoadedEvent

    val _messageReadCountMap = MutableLiveData<Map<String, TDSReadCountInfo>>()
    val messageReadCountMap: LiveData<Map<String, TDSReadCountInfo>> = _messageReadCountMap

    private val _bizConnectEntity = MutableLiveData<TDSBizConnectEntity>()
    val bizConnectEntity: LiveData<TDSBizConnectEntity> = _bizConnectEntity

    val _bizConnectFriend = MutableLiveData<TDSBizConnectFriend>()
    val bizConnectFriend: LiveData<TDSBizConnectFriend> = _bizConnectFriend

    private val _previewMode = MutableLiveData<Boolean>()
    val previewMode: LiveData<Boolean> = _previewMode

    private val _messageLimitation = MutableLiveData<ChannelMsgLimit>()
    val messageLimitation: LiveData<ChannelMsgLimit> = _messageLimitation

    private val _bcSubscription = MutableLiveData<BcSubscription>()
    val bcSubscription: LiveData<BcSubscription> = _bcSubscription

    private val _articleMessages = MutableLiveData<List<TDSMessage>>()
    val articleMessages: LiveData<List<TDSMessage>> = _articleMessages

    private val _hasSentMessage = MutableLiveData<Boolean>()
    val hasSentMessage: LiveData<Boolean> = _hasSentMessage

    private val _channelFeelingCounts = MutableLiveData<List<ChannelFeeling>>()
    val channelFeelingCounts: LiveData<List<ChannelFeeling>> = _channelFeelingCounts

    /**
     * Plain field, not LiveData, so changes are not pushed to observers; readers must poll it.
     */
    var hasUnreadMessage = false

    /**
     * The emitted timestamp itself is unused. Each emission just triggers a fresh read of
     * PreferenceUtils.isDailyChecked(), and the map runs only while dailyCheckIn has an active
     * observer.
     */
    val dailyCheckIn = Transformations.map(PreferenceUtils.dailyCheckedTimestampLivedata) {
        PreferenceUtils.isDailyChecked()
    }

    private val _selfUserInfo = MutableLiveData<UserInfo>()

    internal val selfUserInfo: LiveData<UserInfo> = _selfUserInfo

    // ======================================
    // Busy LiveData
    // ======================================

    private val _addingAnnouncement = MutableLiveData<Boolean>()
    private val _deletingAnnouncement = MutableLiveData<Boolean>()

    val _loadingReplySpec = MutableLiveData<Boolean>()
    val _isCreatingStyleContent = MutableLiveData<Boolean>()
    val _isDeletingScheduleMessage = MutableLiveData<Boolean>()

    private val _isExtraLoading = MutableLiveData<Boolean>()
    private val _messageReadCountLoading = MutableLiveData<Boolean>()
    private val _isMessageLoading = MutableLiveData<Boolean>()
    private val _isVideoUploading = MutableLiveData<Boolean>()
    private val _isChannelLoading = MutableLiveData<Boolean>()

    var progressUpdateHandler: ((progress: Int) -> Unit)? = null
    private val uploadVideoBubbleManager = UploadVideoBubbleManager()
    private val channelCache = ChannelCache()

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
     * The initializer runs once, on first use of feelingsConverter.
     */
    private val feelingsConverter by lazy(FeelingsConverterInitializer)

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

    init {

        // These busy resources are registered only under functional tests. Each one reports busy
        // while its LiveData holds true, so tests wait until every flag drops back to false or
        // stays unset.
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

        // Listener callbacks for this channelId can start arriving from here on. The lateinit
        // fields below are still unassigned at this point.
        service.registerChannelListener(this, channelId)

        // observeForever is not tied to any lifecycle owner. It fires on every channel emission
        // for as long as the observer stays registered.
        channel.observeForever(channelObserver)

        mediaUploader = MediaUploader(telemetryTracker, object :
            MediaUploader.UploadNotificationFactory {
            override fun createNotification(): Notification {
                // Evaluated only when the uploader asks for a notification. A null channelDelegate
                // throws at that moment, not at construction.
                return requireNotNull(channelDelegate).videoUploadNotification
            }
        })

        repository = createChannelRepository()
        // Must be assigned before bubbleSender and autoScrollHelper, which both take it. It must
        // also exist before onMessageAppended or onLoadMoreCompleted can run, since they touch
        // lateinit fields.
        messageDataSource = MessageDataSource(attachedMessageContent, spec, repository, channelCache)
        // The upload start and completion callbacks toggle _isVideoUploading, the flag that
        // functional tests watch as a busy resource. Appended bubbles go through the same
        // onMessageAppended path as other appends.
        bubbleSender = BubbleSender(repository, messageDataSource, onBubbleUploadCompleted = {
            _isVideoUploading.value = false
        }, onBubbleUploadStart = {
            _isVideoUploading.value = true
        }, onBubbleAppended = onMessageAppended, onMessageSent = {
            logSendMessage(it)
        }, mediaUploader, uploadVideoBubbleManager)
        // The scroller is built from the data source, so it can only follow the data source's
        // creation.
        autoScrollHelper = MessagesAutoScroller(messageDataSource)

        // Also observed without a lifecycle owner, so loading changes are seen even while no view
        // is attached.
        messageDataSource.isLoadingViewVisible().observeForever(isLoadingObserver)
        (repository as BaseChannelRepository).setMessageDataSource(messageDataSource)
        messageDataSource.setOnLoadMoreCompleted(onLoadMoreCompleted)
        // hasUnreadMessage is set only from the first page's callback. It stays false until that
        // page loads.
        messageDataSource.setOnFirstPageLoaded {
            hasUnreadMessage = it
        }

    }

}
