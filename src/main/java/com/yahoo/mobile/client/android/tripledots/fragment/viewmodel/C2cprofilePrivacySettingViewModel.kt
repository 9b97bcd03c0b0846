/*
 * Loads and updates a user's privacy preferences through ApiClient and exposes a loading flag
 * while each request runs. loadPreferences fetches the user and writes its preference map into
 * C2cProfilePrivacySettingCacheUtils, and updatePreference sends one key/value change. Both launch
 * in viewModelScope, set loading to true, and reset it in finally, so the flag drops whether the
 * call succeeds or throws.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.TDSImUser
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.tripledots.utils.C2cProfilePrivacySettingCacheUtils
import kotlinx.coroutines.launch

internal class C2cprofilePrivacySettingViewModel(private val telemetryTracker: TelemetryTracker) : ViewModel() {

    private val _loading = MutableLiveData<Boolean>(false)
    val loading: LiveData<Boolean>
        get() = _loading

    init {
        // Only in functional tests, loading is registered as a busy resource that counts as busy
        // while it holds true.
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource("C2cProfileViewModel") {
                register("loading").busyOn(loading, true)
            }
        }
    }

    override fun onCleared() {
        _loading.value = false
    }

    fun loadPreferences(guid: String) {
        viewModelScope.launch {
            try {
                _loading.value = true
                val imUser = ApiClient.getImUser(guid)
                // A user whose privacyPreferences is null saves an empty map instead of skipping
                // the cache write.
                C2cProfilePrivacySettingCacheUtils.saveAll(imUser.privacyPreferences ?: emptyMap())
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e("C2cProfileViewModel", throwable.toString())
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }

    fun updatePreference(guid: String, key: String, value: Boolean) {
        viewModelScope.launch {
            try {
                _loading.value = true
                // Only the changed entry is sent; for example, key to false gives a one-entry map,
                // and the other constructor parameters keep their defaults.
                val user = TDSImUser(guid, privacyPreferences = mapOf(key to value))
                ApiClient.putImUser(guid, user)
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
                TDSLog.e("C2cProfileViewModel", throwable.toString())
                telemetryTracker.logEvent(throwable)
            } finally {
                _loading.value = false
            }
        }
    }
}
