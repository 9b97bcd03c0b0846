package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.datasource.MessageDataSource
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.MediaUploader
import com.yahoo.mobile.client.android.tripledots.manager.UploadVideoBubbleManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.L10nString
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.isAdmin
import com.yahoo.mobile.client.android.tripledots.model.isAnonymous
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.MessageBubble
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {
    companion object {
        private const val TAG = "ChannelViewModel"
    }

    enum class AnnouncementStatus {
        Update,
        Delete,
        Insert
    }

    internal lateinit var spec: TDSChannelTabUiSpec
    internal lateinit var telemetryTracker: TelemetryTracker
    internal lateinit var repository: ChannelRepository
    lateinit var messageDataSource: MessageDataSource
    internal lateinit var _showLoading: MutableLiveData<Boolean>
    var onErrorOccurred: ((Throwable) -> Unit)? = null
    private lateinit var _announcementRule: MutableLiveData<String>
    private lateinit var _addingAnnouncement: MutableLiveData<Boolean>
    private lateinit var mediaUploader: MediaUploader
    private lateinit var uploadVideoBubbleManager: UploadVideoBubbleManager
    lateinit var channelId: String
        private set
    lateinit var channel: LiveData<TDSChannel>
        private set
    private lateinit var channelType: LiveData<TDSChannelType>
    private lateinit var channelObserver: Observer<TDSChannel>
    private lateinit var isLoadingObserver: Observer<Boolean>
    private lateinit var service: BaseCoreService

    fun leaveChannelIfRequired() {
        val type = channelType.value
        val channel = channel.value
        // A missing channel value counts as not admin, so a group channel whose data never loaded
        // is still left.
        val isAdmin = channel?.isAdmin(UserProfileRegistry.currentRegisterId) ?: false
        // Only plain members of group channels leave on exit; admins, other channel types, or a
        // spec with auto-exit off keep membership.
        if (type == TDSChannelType.GROUP && !isAdmin && spec.enableAutoExitChannel) {
            // The listener is removed before exiting so this view model receives no further
            // callbacks for the channel it is leaving.
            service.unregisterChannelListener(this, channelId)
            exitChannel()
        }
    }

    fun loadAnnouncementDescription(announcement: Announcement) {
        announcement.creatorId?.let { userId ->
            when (channelType.value) {
                TDSChannelType.COMMON, TDSChannelType.SYSTEM -> {
                    viewModelScope.launch {
                        try {
                            var nickName: String
                            // Anonymous channels resolve the creator's nickname from channel
                            // membership instead of the user's profile.
                            if (channel.value?.isAnonymous() == true) {
                                // get member info from channel members
                                val members = repository.getChannelMembers(
                                    channelId = channelId,
                                    userId = userId
                                )
                                // members[0] throws when the lookup returns no member; the catch
                                // below then logs it and the description stays unchanged.
                                nickName = members[0].nickname
                            } else {
                                // get from user info
                                val user = repository.getUserInfo(userId = userId)
                                nickName = user.nickname
                            }
                            announcement.description =
                                string(R.string.tds_channel_announcements_source, nickName)
                            // Pushes the updated description back so the announcement list redraws
                            // with the new text.
                            updateAnnouncement(listOf(announcement), AnnouncementStatus.Update)
                        } catch (e: Throwable) {
                            TDSLog.e(TAG, "[loadAnnouncementDescription]${e.getStackTraceString()}")
                            telemetryTracker.logEvent(e)
                        }
                    }
                }
            }
        }
    }

    fun loadAnnouncementRules() {
        viewModelScope.launch {
            try {
                val rule = repository.getLocalization(L10nString.KeyType.ANNOUNCEMENT_RULES)
                _announcementRule.value = rule
            } catch (e: Throwable) {
                TDSLog.e(TAG, "[loadAnnouncementRules]${e.getStackTraceString()}")
                // Unlike the other loaders, a failed rules load is also reported to the error
                // callback.
                onErrorOccurred?.invoke(e)
                telemetryTracker.logEvent(e)
            }
        }
    }

    fun loadAnnouncementTitle(announcement: Announcement) {
        // Only campaign messages carry a title to fetch; other announcements are left unchanged.
        if (announcement.attributes?.msgType == TDSMessageType.CAMPAIGN.value) {
            viewModelScope.launch { fetchAnnouncementTitle(announcement, this@ChannelViewModel) }
        }
    }

    /**
     * Each call returns a fresh LiveData holding exactly one result, Succeed or Failed, once the
     * request finishes.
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

    fun makeAsAnnouncement(bubble: MessageBubble) {
        // Bubbles without a message cannot become announcements and are ignored.
        val message = bubble.message ?: return
        viewModelScope.launch {
            try {
                // The adding flag is set before the blocked check, so it is true even when a
                // blocked channel skips posting.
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

    override fun onCleared() {
        // Teardown mirrors setup: unregister the listener, drop observers, stop uploads and video
        // bubbles, then hide loading, so no callback reaches a cleared view model.
        service.unregisterChannelListener(this, channelId)
        channel.removeObserver(channelObserver)
        messageDataSource.isLoadingViewVisible().removeObserver(isLoadingObserver)
        mediaUploader.cancelUploadingTasks()
        uploadVideoBubbleManager.clearAll()
        // Resets the shared loading flag so a spinner is not left showing after this screen goes
        // away.
        _showLoading.value = false
        super.onCleared()
    }
}
