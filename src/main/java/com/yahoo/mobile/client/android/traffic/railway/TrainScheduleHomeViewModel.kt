/*
 * Holds the state for a train schedule home screen: a region list from RailwayRepository, the
 * user's location, chosen origin and destination stations, and search history. Region data and
 * location feed a mediator that picks the station nearest the user, which becomes the origin until
 * one is set. Location can arrive before or after the region data, because each source rechecks
 * the other. Search history is loaded at creation and reloaded after every save or clear, so
 * observers always see the stored list.
 */
package com.yahoo.mobile.client.android.traffic.railway

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.traffic.EnvironmentUtils
import com.yahoo.mobile.client.android.traffic.model.railway.TrainRegion
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchHistory
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchOption
import com.yahoo.mobile.client.android.traffic.railway.usecase.ClearHistoryUsecase
import com.yahoo.mobile.client.android.traffic.railway.usecase.GetTrainSearchHistoryUsecase
import com.yahoo.mobile.client.android.traffic.railway.usecase.SaveTrainSearchUsecase
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchSafely

class TrainScheduleHomeViewModel(
    private val repository: RailwayRepository = RailwayRepository(),
    private val saveTrainSearchUsecase: SaveTrainSearchUsecase = SaveTrainSearchUsecase(),
    private val getTrainSearchHistoryUsecase: GetTrainSearchHistoryUsecase = GetTrainSearchHistoryUsecase(),
    private val clearHistoryUsecase: ClearHistoryUsecase = ClearHistoryUsecase()
) : ViewModel() {

    // classical train only
    val railWayData: LiveData<List<TrainRegion>> = liveData {
        val isTw = EnvironmentUtils.isChinese()
        // A failed load gives null here, and a missing region list also ends as an empty list, so
        // no nearest station can be found.
        val data = repository.getRailwayData().getOrNull()
        emit(data?.regionList?.filterNot { region ->
            region.name.startsWith(if (isTw) "\u9ad8\u9435" else "HSR")
        }.orEmpty())
    }
    private val userLocation = MutableLiveData<Location>()

    // nearest station to the user, once both the regions and the location are known
    private val defaultStation: LiveData<TrainStation?> = MediatorLiveData<TrainStation?>().apply {
        // Recomputes on every new region list or location once both exist, so a later location
        // replaces the earlier default.
        addSource(railWayData) { regions ->
            val location = userLocation.value
            if (location != null) {
                value = findNearestStation(location, regions)
            }
        }
        addSource(userLocation) { location ->
            val regions = railWayData.value
            if (regions != null) {
                value = findNearestStation(location, regions)
            }
        }
    }

    // destination station
    private val _destinationStation = MutableLiveData<TrainStation?>()
    val destinationStation: LiveData<TrainStation?>
        get() = _destinationStation

    // origin station, falling back to the default station until one is set
    private val _originStation = MutableLiveData<TrainStation?>()
    val originStation: LiveData<TrainStation?> = MediatorLiveData<TrainStation?>().apply {
        addSource(_originStation) { station ->
            value = station
        }
        addSource(defaultStation) { station ->
            if (value == null) {
                value = station
            }
        }
    }

    // search history
    private val _searchHistory = MutableLiveData<List<TrainSearchHistory>>()
    val searchHistory: LiveData<List<TrainSearchHistory>>
        get() = _searchHistory

    // init
    init {
        // Loads history once when the ViewModel is created, before any search or clear.
        viewModelScope.launchSafely {
            listSearchHistory()
        }
    }

    private fun findNearestStation(
        location: Location,
        regions: List<TrainRegion>
    ): TrainStation? {
        // Searches every station across all regions and picks the smallest straight-line distance
        // in metres. It returns null when no region has stations, and the first station wins a
        // tie.
        return regions.flatMap { it.stationList }
            .minByOrNull { station ->
                val stationLocation = Location("").apply {
                    latitude = station.lat
                    longitude = station.lon
                }
                stationLocation.distanceTo(location)
            }
    }

    private suspend fun listSearchHistory() {
        // Assigning value rather than posting relies on the coroutine running on the main thread.
        _searchHistory.value = getTrainSearchHistoryUsecase.invoke()
    }

    fun cleanHistory() {
        viewModelScope.launchSafely {
            // Clearing finishes before the reload, so observers receive the emptied history rather
            // than the old one.
            clearHistoryUsecase.invoke()
            listSearchHistory()
        }
    }

    fun onGetLocation(location: Location) {
        userLocation.value = location
    }

    fun searchTrain(
        origin: TrainStation,
        destination: TrainStation,
        option: TrainSearchOption
    ) {
        viewModelScope.launchSafely {
            // The search is saved before history is re-read, so the new entry appears in the
            // emitted list.
            saveTrainSearchUsecase.invoke(origin, destination, option)
            listSearchHistory()
        }
    }

    fun setDestinationStation(trainStation: TrainStation?) {
        _destinationStation.value = trainStation
    }

    fun setOriginStation(trainStation: TrainStation?) {
        // Passing null clears the chosen origin, and the next default station update will fill it
        // again.
        _originStation.value = trainStation
    }
}
