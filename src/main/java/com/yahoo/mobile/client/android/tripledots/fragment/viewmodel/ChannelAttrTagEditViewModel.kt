/*
 * Loads and saves the registered user's attribute list through ApiClient, using the id from
 * UserProfileRegistry.requireRegisterId(). Both calls run in viewModelScope and bracket the
 * request with isLoading true, then false in finally. A fetch returns its own LiveData per call,
 * while a save publishes into the shared responseUserAttributes. Save errors reach the UI through
 * submitReady, and both paths log them and send them to the optional tracker.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.manager.UserProfileRegistry
import com.yahoo.mobile.client.android.tripledots.model.TDSUserAttributes
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker

import kotlinx.coroutines.launch

class ChannelAttrTagEditViewModel(
    private val telemetryTracker: TelemetryTracker?,
) : ViewModel() {
    companion object {
        const val TAG = "ChannelAttrTagEditViewModel"
    }

    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _isLoading

    /**
     * Holds the error of a failed save; finally resets it to null after every save, so observers
     * see null on success and the error followed by null on failure.
     */
    private val _submitReady = MutableLiveData<Throwable?>()
    val submitReady: LiveData<Throwable?>
        get() = _submitReady

    private val _responseUserAttributes = MutableLiveData<List<TDSUserAttributes>>()
    val responseUserAttributes : LiveData<List<TDSUserAttributes>>
        get() = _responseUserAttributes

    fun fetchUserAttribute() : LiveData<List<TDSUserAttributes>> {
        // A new LiveData is made per call, so callers must observe the returned instance; it never
        // gets a value when the request throws.
        val result = MutableLiveData<List<TDSUserAttributes>>()
        viewModelScope.launch {
            try {
                _isLoading.value = true

                val response = ApiClient.getImUser(UserProfileRegistry.requireRegisterId())
                result.value = response.userAttributes
            } catch (err: Throwable) {
                TDSLog.e(TAG, err.toString())
                telemetryTracker?.logEvent(err)
            } finally {
                _isLoading.value = false
            }
        }

        return result
    }

    fun saveUserAttributes(list: List<TDSUserAttributes>) {
        viewModelScope.launch {
            try {
                _isLoading.value = true

                val response = ApiClient.putUserAttributes(
                    UserProfileRegistry.requireRegisterId(),
                    list
                )
                // A null response posts null, so observers must allow an empty value as well as a
                // list.
                _responseUserAttributes.value = response?.userAttributes
            } catch (err: Throwable) {
                TDSLog.e(TAG, err.toString())
                telemetryTracker?.logEvent(err)
                _submitReady.value = err
            } finally {
                _isLoading.value = false
                // Runs after the catch, so the error set there is replaced right after it is
                // delivered and cannot be redelivered later.
                _submitReady.value = null
            }
        }
    }
}
