package com.yahoo.mobile.client.android.traffic.metro

import com.yahoo.mobile.client.android.traffic.UrlGenerator
import com.yahoo.mobile.client.android.traffic.data.FileHost
import com.yahoo.mobile.client.android.traffic.location.LocationHelper

/**
 * The metro cities whose map is one pre-rendered image, shown zoomable by [StaticMetroFragment]
 * instead of the interactive SVG map. The image lies on the file host beside the city's other
 * metro files.
 */
enum class StaticMetro(val city: String) {
    Taoyuan(LocationHelper.METRO_CITY_TY);

    val urlString: String
        get() = FileHost.apiHost + UrlGenerator(
            path = "bustracker/metros/${city}_map",
            extension = "png",
            addLanguage = false
        ).build()

    companion object {
        /** Null for a city that has no static map. */
        @JvmStatic
        fun getMetroData(city: String): StaticMetro? = values().firstOrNull { it.city == city }
    }
}
