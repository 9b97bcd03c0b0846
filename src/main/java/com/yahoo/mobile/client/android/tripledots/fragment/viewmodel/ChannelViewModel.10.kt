package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import _COROUTINE.a_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.config.ChannelHeaderConfig
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.BcSubscription
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.ChannelMsgLimit
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.TDSReadCountInfo
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.ui.MessagesAutoScroller
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.KeyboardPanel
import com.yahoo.mobile.client.android.tripledots.ui.inputpanel.TDSInputPanelFunction
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import com.yahoo.mobile.client.android.tripledots.utils.PreferenceUtils
import kotlinx.coroutines.launch

/**
 * Holds the per-channel state exposed as LiveData. Its lateinit members must be assigned before
 * any method here reads them, or an UninitializedPropertyAccessException is thrown.
 */
class ChannelViewModel : ViewModel(), TDSChannelListener {

    lateinit var channelId : String
        private set
    lateinit var channel : LiveData<TDSChannel>
        private set
    lateinit var channelType: LiveData<TDSChannelType>
        private set
    lateinit var headerConfig: LiveData<ChannelHeaderConfig>
        private set
    private lateinit var repository: ChannelRepository
    private lateinit var messageDataSource: MessageDataSource
    var extraDataSource: MessageExtraDataSource? = null
        private set
    private lateinit var telemetryTracker: TelemetryTracker
    lateinit var channelCache: ChannelCache
        private set
    lateinit var announcements: LiveData<List<Announcement>>
        private set
    lateinit var channelFunctions: LiveData<List<TDSInputPanelFunction>>
        private set
    lateinit var inputPanelStickers: LiveData<List<StickerSet.StickerSuites>?>
        private set
    lateinit var inputPanelFeelings: LiveData<List<ChannelFeeling>?> //貼圖面板的快速心情
        private set
    lateinit var channelFeelings: LiveData<List<ChannelFeeling>?> //回報中心未隱藏的心情
        private set
    lateinit var inputPanelStatus: LiveData<KeyboardPanel.Status>
        private set
    lateinit var channelCanPin : LiveData<Boolean>
        private set
    lateinit var announcementRule : LiveData<String>
        private set
    lateinit var onFirstPageLoadedEvent : LiveData<Boolean>
        private set
    lateinit var messageReadCountMap : LiveData<Map<String, TDSReadCountInfo>> //訊息已讀數map
        private set
    lateinit var bizConnectEntity : LiveData<TDSBizConnectEntity> // BC
        private set
    lateinit var bizConnectFriend : LiveData<TDSBizConnectFriend> // BC 好友狀態
        private set
    lateinit var messageLimitation: LiveData<ChannelMsgLimit>//頻道達一定活耀度才能留言
        private set
    private val _messageLimitation: MutableLiveData<ChannelMsgLimit> = MutableLiveData()
    lateinit var bcSubscription: LiveData<BcSubscription> // BC 品牌訂閱資訊
        private set
    lateinit var articleMessages: LiveData<List<TDSMessage>> // 文章訊息
        private set
    lateinit var hasSentMessage: LiveData<Boolean> // 是否傳過訊息
        private set
    lateinit var channelFeelingCounts : LiveData<List<ChannelFeeling>?> //此頻道心情貼文數
        private set
    lateinit var dailyCheckIn : LiveData<Boolean> //是否已簽到
        private set

    var onMessageReceived: (() -> Unit)? = null
        private set
    var onErrorOccurred: ((Throwable) -> Unit)? = null
        private set
    var onDismiss: ((Long) -> Unit)? = null
        private set
    lateinit var autoScrollHelper: MessagesAutoScroller


    /**
     * 觸發每日簽到API
     */
    fun fetchDsDailyCheckIn() {
        // Skip the network call once today's check-in has been recorded locally.
        if (PreferenceUtils.isDailyChecked()){
            return
        }

        viewModelScope.launch {
            try {
                val response = repository.getDsDailyCheckIn()
                if (response != null) {
                    // The local flag is set only when the server confirms the check-in. A null
                    // response or an unconfirmed check-in leaves the flag unset, so the next call
                    // tries again.
                    if (response.hasCheckedIn) {
                        PreferenceUtils.setDailyChecked()
                    }
                }
            } catch (throwable: Throwable) {
                // Failures are reported to the listener, logged and sent to telemetry. They are
                // not rethrown, so the coroutine ends quietly.
                onErrorOccurred?.invoke(throwable)
                a_2.x("[fetchDsDailyCheckIn]", throwable.getStackTraceString(), TDSLog, "ChannelViewModel")
                telemetryTracker.logEvent(throwable)
            }
        }
    }
    /**
     * 取得某筆中獎紀錄的取消領取的原因列表
     */
    suspend fun getCancelReasons(): List<String> {
        // There is no try/catch here, so repository exceptions reach the suspending caller.
        return repository.getLotteryCancelReasons().cancelReasons
    }

    /**
     * 取得消息發送限制
     *
     * @param forced 是否強制重新取得
     */
    fun getChannelMsgLimit(forced: Boolean): LiveData<ChannelMsgLimit> {
        // Each call returns a new LiveData that is filled in asynchronously. Callers must observe
        // this instance; its value is null until the coroutine finishes.
        val result = MutableLiveData<ChannelMsgLimit>()
        viewModelScope.launch {
            try {
                val channel = channel.value
                // Any exception from here on, including a failed lookup of the register id, is
                // handled by the catch below.
                val registerId = UserProfileRegistry.requireRegisterId()
                var userInfo: UserInfo? = channelCache.getUserInfoOrNull(registerId)
                // Refetch from the repository when the cached user info has no channel counters or
                // the caller forces it. The fresh result replaces the cache entry, so later
                // unforced calls can reuse it.
                if (userInfo?.activityChannelCounters.isNullOrEmpty() || forced) {
                    userInfo = repository.getUserInfo(registerId)
                    channelCache.saveCachedUserInfo(registerId, userInfo)
                }
                // A missing user info gives a limit of -1, the same value the failure paths below
                // use.
                val msgLimit = userInfo?.activityChannelMsgLimit ?: -1
                val currentMsgCount = userInfo?.activityChannelCounters
                    ?.firstOrNull { it.channelId == channel?.id }
                    ?.count ?: 0
                result.value = ChannelMsgLimit(msgLimit, currentMsgCount)
            } catch (ex: Throwable) {
                // The catch block reads the nullable currentRegisterId rather than
                // requireRegisterId. Without a registered user it goes straight to the default.
                val registerId = UserProfileRegistry.currentRegisterId
                if (registerId != null) {
                    val cachedUserInfo = channelCache.getUserInfoOrNull(registerId)
                    // When the fetch fails, fall back to the cached counters if any exist.
                    // Otherwise report ChannelMsgLimit(-1, 0).
                    if (cachedUserInfo?.activityChannelCounters.isNullOrEmpty().not()) {
                        result.value = cachedUserInfo?.let {
                            ChannelMsgLimit(
                                it.activityChannelMsgLimit,
                                it.activityChannelCounters
                                    ?.firstOrNull { counter -> counter.channelId == peerUserId }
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
                // This runs on success and on failure, so the shared messageLimitation mirrors
                // whatever this call produced. That value may be null if the cached fallback
                // yielded nothing.
                _messageLimitation.value = result.value
            }
        }
        return result
    }

    //region Getter Functions
    fun getDisplayBubbles(): LiveData<List<MessageBubble>> {
        // Returns the data source's watcher directly, so observers see every bubble update it
        // publishes.
        return messageDataSource.messageBubblesWatcher
    }
}
