/*
 * Holds one IM user's editable profile for a settings screen and sends edits to the server. The
 * state starts from the user's fields, with null optional fields turned into empty strings or an
 * empty list. The profile id, tag and introduction updates each send a partial TDSImUser through
 * ApiClient.putImUser, and copy the new value into the state only after that call returns without
 * throwing. The profile id and introduction updates toggle loading and report failures to
 * onErrorOccurred, while tag updates do neither. Clearing the profile cache waits one second and
 * then refetches the nickname and avatar.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileBackgroundImage
import com.yahoo.mobile.client.android.tripledots.uimodel.C2cProfileSettingsState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class C2cProfileSettingsViewModel(
    private val telemetryTracker: TelemetryTracker,
    private val imUser: TDSImUser
) : ViewModel() {
    /**
     * Only failed profile id and introduction updates reach this callback; tag and cache failures
     * are only logged and sent to telemetry. While it is null, errors are not shown anywhere else.
     */
    var onErrorOccurred: ((error: Throwable) -> Unit)? = null
    
    private val _state: MutableLiveData<C2cProfileSettingsState> =
        MutableLiveData<C2cProfileSettingsState>(
            C2cProfileSettingsState(
                imUser.nickname,
                imUser.profileId ?: "",
                imUser.description ?: "",
                imUser.hashtags ?: listOf(),
                enableModifyProfileId = true,
                avatarUrl = imUser.avatarUrl ?: "",
                backgroundImage = imUser.backgroundImage?.let { C2cProfileBackgroundImage(it) }
            )
        )
    val state: LiveData<C2cProfileSettingsState> = _state
    
    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    
    private val _backgroundImage = MutableLiveData<C2cProfileBackgroundImage>()
    val backgroundImage: LiveData<C2cProfileBackgroundImage> = _backgroundImage
    
    init {
        // In functional tests, _loading is registered as a busy resource that counts as busy while
        // it holds true, so tests can wait for the network work to finish.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                register("_loading").busyOn(_loading, true)
            }
        }
    }
    
    fun updateProfileId(profileId: String) {
        // With no user id there is no token to send, so nothing happens and loading is never set.
        val token = imUser.userId ?: return
        
        viewModelScope.launch {
            try {
                _loading.value = true
                
                ApiClient.putImUser(
                    token,
                    TDSImUser(token, profileId = profileId)
                )
                
                // A saved id can't be changed again for a while, so the state stops allowing
                // edits after this update; a failed call leaves editing allowed.
                _state.value = _state.value?.copy(profileId = profileId, enableModifyProfileId = false)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e(TAG, throwable.toString())
                onErrorOccurred?.invoke(throwable)
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }
    
    fun updateTags(tags: List<String>) {
        viewModelScope.launch {
            // Tag updates set no loading flag and call no error callback, so a failed save leaves
            // the old tags in state without any sign to the user.
            val token = imUser.userId ?: return@launch
            
            try {
                ApiClient.putImUser(
                    token,
                    TDSImUser(token, hashtags = tags)
                )
                
                _state.value = _state.value?.copy(tags = tags)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e(TAG, throwable.toString())
                telemetryTracker.logEvent(throwable)
            }
        }
    }
    
    fun updateIntroduction(intro: String) {
        val token = imUser.userId ?: return
        
        viewModelScope.launch {
            try {
                _loading.value = true
                
                ApiClient.putImUser(
                    token,
                    TDSImUser(token, description = intro)
                )
                
                _state.value = _state.value?.copy(introduction = intro)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e(TAG, throwable.toString())
                onErrorOccurred?.invoke(throwable)
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }
    
    fun updateBackgroundImage(backgroundImage: C2cProfileBackgroundImage) {
        // This changes the field on the current state object in place and posts no new value, so
        // observers of state are not notified. The separate backgroundImage LiveData carries the
        // change instead. No server call is made here.
        _state.value?.let {
            it.backgroundImage = backgroundImage
        }
        
        _backgroundImage.value = backgroundImage
    }
    
    fun clearUserProfileCache() {
        val token = imUser.userId ?: return
        
        viewModelScope.launch {
            try {
                _loading.value = true
                ApiClient.clearUserProfileCache(listOf(token))
                // updateUser runs inside the same try block, so its failures are logged here.
                // Loading stays true through the pause and the refetch.
                delay(1000)
                updateUser()
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e("C2cProfileViewModel", throwable.toString())
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }
    
    /**
     * Refetches by the signed-in Yahoo user's guid, not by imUser. If the state, profile, Yahoo
     * user or guid is missing, it returns silently. Only the first user in the response is read. A
     * missing avatar becomes an empty string, but a missing nickname is stored as null.
     */
    private suspend fun updateUser() {
        val currentState = _state.value ?: return
        val currentUserProfile = UserProfileRegistry.currentUserProfile ?: return
        val currentYahooUser = currentUserProfile.yahooUser ?: return
        val guid = currentYahooUser.guid ?: return
        
        val userInfo = ApiClient.getUserInfo(listOf(guid))
        val nickname = userInfo.users?.getOrNull(0)?.nickname
        val avatar = userInfo.users?.getOrNull(0)?.avatar
        
        _state.value = currentState.copy(nickname = nickname, avatarUrl = avatar ?: "")
    }
    
    companion object {
        private const val TAG = "C2cProfileSettingsViewModel"
    }
}
