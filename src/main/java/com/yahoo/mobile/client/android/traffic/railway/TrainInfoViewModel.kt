/*
 * Loads one train's information through RailwayRepository and publishes the returned Result,
 * success or failure, to observers of trainData.
 */
package com.yahoo.mobile.client.android.traffic.railway

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.traffic.railway.model.TrainInfo
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchSafely
import kotlin.Result

class TrainInfoViewModel(private val repository: RailwayRepository = RailwayRepository()) : ViewModel() {

    private val _trainData = MutableLiveData<Result<TrainInfo>>()
    val trainData: LiveData<Result<TrainInfo>>
        get() = _trainData

    fun fetchTrainInfo(trainId: String, lang: String) {
        viewModelScope.launchSafely {
            // Each call starts a new coroutine in viewModelScope, so overlapping calls can
            // complete in any order and the last to finish sets the value.
            _trainData.value = repository.getTrainInfo(trainId, lang)
        }
    }
}
