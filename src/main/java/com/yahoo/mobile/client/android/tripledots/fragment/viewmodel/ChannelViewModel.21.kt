package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import _COROUTINE.CoroutineErrorLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.fragment.repository.channel.ChannelRepository
import com.yahoo.mobile.client.android.tripledots.listener.TDSChannelListener
import com.yahoo.mobile.client.android.tripledots.manager.ChannelCache
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import com.yahoo.mobile.client.android.tripledots.model.UserInfo
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

internal class ChannelViewModel : ViewModel(), TDSChannelListener {

    companion object {
        private const val TAG = "ChannelViewModel"
    }

    /* Error handling */
    var onErrorOccurred: ((Throwable) -> Unit)? = null

    /* Telemetry tracker */
    internal lateinit var telemetryTracker: TelemetryTracker

    /* LiveData */
    private val _selfUserInfo = MutableLiveData<UserInfo>()

    /* Manager */
    private lateinit var channelCache: ChannelCache

    /* Repository */
    internal lateinit var repository: ChannelRepository

    suspend fun checkMessageExistedForCurrentUser(message: TDSMessage): Boolean {
        return repository.isMessageExistedForCurrentUser(message)
    }


    /*
     UserInfo Related Functions
     */

    fun getSelfUserInfo() {
        // Runs on viewModelScope, so the request is cancelled when the ViewModel is cleared and
        // the value is never posted afterwards.
        viewModelScope.launch {
            try {
                _selfUserInfo.value =
                    repository.getUserInfo(UserProfileRegistry.requireRegisterId())
            } catch (e: Throwable) {
                // Errors are logged, passed to onErrorOccurred if set, and sent to telemetry;
                // _selfUserInfo keeps its previous value.
                CoroutineErrorLogger.logError("[getSelfUserInfo]", e.getStackTraceString(), TDSLog, TAG)
                onErrorOccurred?.invoke(e)
                // telemetryTracker is lateinit, so it must be assigned before any failure reaches
                // here or the catch itself throws.
                telemetryTracker.logEvent(e)
            }
        }
    }

    /**
     * Unlike getSelfUserInfo, failures here do not reach onErrorOccurred.
     */
    private suspend fun getUserInfo(userId: String): UserInfo? {

        val cachedUserInfo: UserInfo? = channelCache.getUserInfoOrNull(userId)

        // A cached entry is written back to the cache as well
        return try {
            // A cache hit skips the repository call; either way the result is saved, so a hit
            // rewrites the same entry. Any failure, including the save, yields null instead of
            // propagating.
            val userInfo = cachedUserInfo ?: repository.getUserInfo(userId)
            channelCache.saveCachedUserInfo(userId, userInfo)
            userInfo
        } catch (e: Throwable) {
            CoroutineErrorLogger.logError("[getUserInfo]", e.getStackTraceString(), TDSLog, TAG)
            telemetryTracker.logEvent(e)
            null
        }
    }

    enum class ScrollType {
        OPEN_FROM_DEFAULT
    }

    enum class AnnouncementStatus {
        Update, Delete, Insert
    }

    enum class LoadMoreDirection {
        PrevPage,
        NextPage,
        BiDirection
    }

}
