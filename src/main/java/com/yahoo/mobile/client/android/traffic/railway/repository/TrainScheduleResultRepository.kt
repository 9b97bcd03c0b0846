package com.yahoo.mobile.client.android.traffic.railway.repository

import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.traffic.config.features.railway.TimeOffset
import com.yahoo.mobile.client.android.traffic.config.features.railway.toOffset

/**
 * Settings of the train search result screen that come from the remote config.
 */
class TrainScheduleResultRepository {

    /**
     * The offsets of the search interval around the chosen time, for departure and arrival
     * searches, or null when the config has none (the callers then use their defaults).
     */
    val searchIntervalConfig: TimeOffset?
        get() {
            val json = ConfigManager.getInstance(CommonModule.application).appConfig
                .getJSONObject(KEY_SEARCH_INTERVAL) ?: return null
            val departure = json.optJSONObject("departure") ?: return null
            val arrival = json.optJSONObject("arrival") ?: return null
            return TimeOffset(departure = departure.toOffset(), arrival = arrival.toOffset())
        }

    private companion object {
        const val KEY_SEARCH_INTERVAL = "super40.traffic.railway.searchInterval"
    }
}
