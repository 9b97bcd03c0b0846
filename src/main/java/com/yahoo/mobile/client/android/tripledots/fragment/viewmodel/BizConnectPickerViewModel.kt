/*
 * Loads the BizConnect entity permission list through ApiClient and publishes it, together with a
 * loading flag, as LiveData for the UI to observe. fetchEntityPermissions runs in viewModelScope
 * and sets isLoading to true. It stores a non-null result and resets isLoading in finally.
 * Failures other than cancellation are logged, passed to onErrorOccurred and sent to the tracker.
 * Under functional tests the loading flag is registered as a busy resource, so tests wait while it
 * is true.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.tripledots.Constants
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.gql.BizConnectEntityPermission
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class BizConnectPickerViewModel(private val tracker: TelemetryTracker?) : ViewModel() {
    
    companion object {
        private const val TAG = "BizConnectPickerViewModel"
    }
    
    private val _entityPermissions = MutableLiveData<List<BizConnectEntityPermission>>()
    val entityPermissions: LiveData<List<BizConnectEntityPermission>> = _entityPermissions
    
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    
    init {
        if (Constants.isFunctionalTest()) {
            BusyResourceConfig.configBusyResource(TAG) {
                // Busy while _isLoading holds true; the false written in fetchEntityPermissions's
                // finally block releases it.
                register("_isLoading").busyOn(_isLoading, true)
            }
        }
    }
    
    /**
     * If null, errors are still logged and tracked but the UI gets no callback.
     */
    var onErrorOccurred: ((Throwable) -> Unit)? = null
    
    /**
     * Fetch entity permissions from BizConnect API
     */
    fun fetchEntityPermissions() {
        viewModelScope.launch {
            try {
                _isLoading.value = true
                
                val permissions = ApiClient.getBizConnectPermissions(true)
                // A null response keeps the previous list instead of clearing it.
                permissions?.let {
                    _entityPermissions.value = it
                }
            } catch (throwable: Throwable) {
                // Rethrown so that cancellation, such as when viewModelScope is cleared, is not
                // reported as an error.
                if (throwable is CancellationException) throw throwable
                TDSLog.e(TAG, throwable.getStackTraceString())
                onErrorOccurred?.invoke(throwable)
                tracker?.logEvent(throwable)
            } finally {
                _isLoading.value = false
            }
        }
    }
    
    override fun onCleared() {
        super.onCleared()
        _isLoading.value = false
    }
}
