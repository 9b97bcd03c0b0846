/*
 * Loads one page of a channel tab off the calling thread and returns the outcome as LiveData. Each
 * call creates its own LiveData and starts the load in viewModelScope. The LiveData then receives
 * either the data source's result or a Failed result.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.tripledots.datasource.ChannelTabDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PageToken
import com.yahoo.mobile.client.android.tripledots.model.LoadChannelTabResult
import com.yahoo.mobile.client.android.tripledots.tracking.TelemetryTracker
import kotlinx.coroutines.launch

internal class ChannelDialogViewModel(private val telemetryTracker: TelemetryTracker?) : ViewModel() {

    fun loadTabNextPage(
            dataSource: ChannelTabDataSource,
            nextPageToken: PageToken? = null
    ): LiveData<LoadChannelTabResult> {
        val result = MutableLiveData<LoadChannelTabResult>()
        viewModelScope.launch {
            result.value = try {
                dataSource.load(nextPageToken)
            } catch (t: Throwable) {
                t.printStackTrace()
                telemetryTracker?.logEvent(t)
                LoadChannelTabResult.Failed(t)
            }
        }
        return result
    }
}
