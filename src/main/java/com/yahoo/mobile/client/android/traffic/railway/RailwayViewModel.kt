package com.yahoo.mobile.client.android.traffic.railway

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.traffic.model.railway.RailwayData
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchSafely

/**
 * The railway stations and regions of the station timetable screen, as a Result (null while a
 * fetch runs); train files older than two days are removed before the data is fetched.
 */
class RailwayViewModel(private val repository: RailwayRepository = RailwayRepository()) : ViewModel() {

    private val _railwayData = MutableLiveData<Result<RailwayData>?>()
    val railwayData: LiveData<Result<RailwayData>?>
        get() = _railwayData

    fun clearExpiredTrainData(context: Context) {
        TrainHelper.cleanExpiredTrainFile(context, false)
    }

    fun clearRailwayData() {
        _railwayData.value = null
    }

    fun fetchData() {
        viewModelScope.launchSafely {
            _railwayData.value = repository.getRailwayData()
        }
    }
}
