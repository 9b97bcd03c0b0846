package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import _COROUTINE.a_2
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.behavior.ChannelCloseBehavior
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.model.Announcement
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectEntity
import com.yahoo.mobile.client.android.tripledots.model.gql.TDSBizConnectFriend
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    // The job launched by the latest fetchData() call.
    private var activeFetchDataJob: Job? = null

    // The register id that the latest fetch was started for.
    private var registerIdForFetchingData: String? = null

    lateinit var channelId: String
        private set

    private lateinit var telemetryTracker: TelemetryTracker

    private lateinit var service: BaseCoreService

    enum class AnnouncementStatus {
        Update,
        Delete,
        Insert
    }

    private lateinit var _announcements: MutableLiveData<List<Announcement>>

    lateinit var announcements: LiveData<List<Announcement>>
        private set

    private lateinit var _showLoading: MutableLiveData<Boolean>

    private lateinit var _bizConnectEntity: MutableLiveData<TDSBizConnectEntity>

    private lateinit var _bizConnectFriend: MutableLiveData<TDSBizConnectFriend>

    private lateinit var _previewMode: MutableLiveData<Boolean>

    private lateinit var _deletingAnnouncement: MutableLiveData<Boolean>

    private lateinit var repository: ChannelRepository

    private lateinit var _isDeletingScheduleMessage: MutableLiveData<Boolean>

    var onErrorOccurred: ((Throwable) -> Unit)? = null

    fun deleteAnnouncement(
        announcementIds: List<String>
    ) {
        viewModelScope.launch {
            try {
                // Set inside the coroutine and never reset to false in this method.
                _deletingAnnouncement.value = true
                val data = repository.deleteAnnouncement(channelId, announcementIds)
                updateAnnouncement(data.announcements, AnnouncementStatus.Delete)
            } catch (exception: Throwable) {
                a_2.x(
                    "[deleteAnnouncement]",
                    exception.getStackTraceString(),
                    TDSLog,
                    TAG
                )
                // Re-posting the current list unchanged makes observers redraw from the last known
                // state after a failed delete, so any row the UI already hid or marked as pending
                // comes back.
                _announcements.value = announcements.value
                onErrorOccurred?.invoke(exception)
                telemetryTracker.logEvent(exception)
            }
        }
    }

    fun deleteBizConnectFriend(closeBehavior: ChannelCloseBehavior) {
        val friend = _bizConnectEntity.value?.friend ?: _bizConnectFriend.value
        _showLoading.value = true
        // A missing friend, or a friend with no targetId, closes the channel at once without any
        // request; the loading flag set above is then never cleared here.
        friend?.targetId?.let { id ->
            viewModelScope.launch {
                try {
                    repository.deleteBizConnectFriend(id)
                    TDSCoreServiceManager.getInternalCoreService().notifyFriendChanged(false, id)
                    // The channel closes only after the server delete and the friend-changed
                    // notification both succeed; on failure it stays open and the error callback
                    // runs.
                    closeBehavior.closeWithDelay(1600L)
                } catch (exception: Throwable) {
                    onErrorOccurred?.invoke(exception)
                    TDSLog.e(
                        TAG,
                        "[deleteBizConnectFriend]" + exception.getStackTraceString()
                    )
                    telemetryTracker.logEvent(exception)
                } finally {
                    // Runs on success, failure and cancellation, so the spinner cannot stay on
                    // after the request ends.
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
                a_2.x(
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
        // A new LiveData is returned on every call, so each caller observes only the outcome of
        // its own deletion; it stays empty until the request finishes.
        val result = MutableLiveData<Boolean>()
        // Set before launching, so the deleting state is visible to observers before the request
        // starts.
        _isDeletingScheduleMessage.value = true
        viewModelScope.launch {
            try {
                service.deleteScheduleMessage(messageIds)
                result.value = true
            } catch (exception: Throwable) {
                telemetryTracker.logEvent(exception)
                // Failures are only reported through the returned LiveData and telemetry;
                // onErrorOccurred is not called here.
                result.value = false
            } finally {
                _isDeletingScheduleMessage.value = false
            }
        }
        return result
    }

    fun enablePreviewMode(enable: Boolean) {
        _previewMode.value = enable
    }

    fun exitChannel() {
        viewModelScope.launch {
            // Only group channels can be left; other types return before any request, and
            // _showLoading is not touched on that path.
            if (channelType.value != TDSChannelType.GROUP) {
                return@launch
            }

            try {
                repository.leaveChannel()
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

    fun fetchData() {
        // The previous fetch is cancelled first so an older request cannot post its results after
        // a newer one.
        cancelActiveFetchJobIfNeeded()

        // The register id is read once here and passed to the coroutine, so the whole fetch uses
        // the id current at call time even if it changes meanwhile.
        val registerId = UserProfileRegistry.currentRegisterId
        // Kept in a field so later code can tell which register id the running fetch belongs to.
        registerIdForFetchingData = registerId
        TDSLog.i(TAG, "fetchData(): registerId=$registerId")

        // The job is stored so the next fetchData() call can cancel it.
        activeFetchDataJob = viewModelScope.launch {
            fetchDataCoroutine(registerId, this@ChannelViewModel)
        }
    }

}
