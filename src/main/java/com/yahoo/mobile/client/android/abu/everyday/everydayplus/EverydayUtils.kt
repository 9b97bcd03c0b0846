/*
 * Supplies notification setting lists: cached air-quality locations minus the device-location
 * entry, and all weather location constants.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus

import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.api.EverydayApiClient
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.WeatherLocation

val airQualityNotifySettingList: List<LocationData>
    get() {
        // Reads the cache anew on every access; a null cached value fails the cast.
        return (EverydayApiClient.getSettingCachedData("airQualityTw") as Iterable<LocationData>).filter { locationData -> locationData.woeid != "MY_LOCATION" }
    }

val weatherNotifySettingList: Array<WeatherLocation>
    get() = WeatherLocation.values()
