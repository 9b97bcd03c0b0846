package com.yahoo.mobile.client.android.traffic.bike

import android.content.Context
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import com.yahoo.mobile.client.android.traffic.location.LocationHelper
import com.yahoo.mobile.client.android.traffic.model.BikeStation
import com.yahoo.mobile.client.android.traffic.usecases.ListBikeStationsUseCase
import com.yahoo.mobile.client.android.traffic.utils.extensions.launchSafely
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableMap
import kotlinx.coroutines.Job

/**
 * Holds the bike stations of the bike screen: the stations polled from the bus server, sorted by
 * distance from the user's location, and the station selected on the map or in the list.
 */
class BikeViewModel internal constructor(
    private val listBikeStations: ListBikeStationsUseCase
) : ViewModel() {

    constructor() : this(ListBikeStationsUseCase())

    /**
     * @param sortedBikeStationList the stations, nearest first
     * @param currentPosition index of the selected station in [sortedBikeStationList], -1 for none
     * @param selectedStationId id of the selected station, -1 for none
     * @param distanceMap station id to its distance from the user in metres
     */
    data class BikeData(
        val sortedBikeStationList: List<BikeStation>,
        val currentPosition: Int,
        val selectedStationId: Int,
        val distanceMap: ImmutableMap<Int, Int>
    )

    private val _userLocation = MutableLiveData(
        LocationHelper.getCachedLocation()?.let { LatLng(it.latitude, it.longitude) }
            ?: LocationHelper.LOCATION_TAIPEI_RAILWAY_STATION
    )
    val userLocation: LiveData<LatLng>
        get() = _userLocation

    private val stations = MutableLiveData<List<BikeStation>>()
    private val selectedStationId = MutableLiveData(NO_SELECTION)

    /**
     * Null until the first station list arrives; rebuilt whenever the stations, the user's
     * location or the selection change.
     */
    val bikeData: LiveData<BikeData?> = MediatorLiveData<BikeData?>().also { mediator ->
        mediator.addSource(stations) { mediator.value = buildBikeData() }
        mediator.addSource(_userLocation) { mediator.value = buildBikeData() }
        mediator.addSource(selectedStationId) { onSourceChanged(mediator, this, it) }
    }

    private var updateJob: Job? = null

    /**
     * Polls the stations until [stopUpdate]; a failed fetch keeps the stations shown last.
     */
    fun startUpdate() {
        if (updateJob?.isActive == true) return
        updateJob = viewModelScope.launchSafely {
            listBikeStations().collect { result ->
                result.onSuccess { stations.value = it }
            }
        }
    }

    fun stopUpdate() {
        updateJob?.cancel()
        updateJob = null
    }

    /**
     * Reads the user's location again; without a fix the location shown so far stays.
     */
    fun updateUserLocation(context: Context) {
        viewModelScope.launchSafely {
            LocationHelper.getLocation(true, context.applicationContext)?.let {
                _userLocation.value = LatLng(it.latitude, it.longitude)
            }
        }
    }

    /**
     * Null deselects.
     */
    fun selectStation(station: BikeStation?) {
        selectedStationId.value = station?.id ?: NO_SELECTION
    }

    private fun buildBikeData(selectedId: Int = selectedStationId.value ?: NO_SELECTION): BikeData? {
        val stationList = stations.value ?: return null
        val location = _userLocation.value ?: LocationHelper.LOCATION_TAIPEI_RAILWAY_STATION
        val distanceMap = stationList.associate { station ->
            val result = FloatArray(1)
            Location.distanceBetween(location.latitude, location.longitude, station.lat, station.lon, result)
            station.id to result[0].toInt()
        }
        val sorted = stationList.sortedBy { distanceMap[it.id] ?: Int.MAX_VALUE }
        return BikeData(
            sortedBikeStationList = sorted,
            currentPosition = sorted.indexOfFirst { it.id == selectedId },
            selectedStationId = selectedId,
            distanceMap = distanceMap.toImmutableMap()
        )
    }

    companion object {
        const val NO_SELECTION = -1

        /**
         * Observer of the selected station id: the data is rebuilt with the new selection.
         */
        @JvmStatic
        fun onSourceChanged(mediator: MediatorLiveData<*>, viewModel: BikeViewModel, state: Int) {
            @Suppress("UNCHECKED_CAST")
            (mediator as MediatorLiveData<BikeData?>).value = viewModel.buildBikeData(state)
        }
    }
}
