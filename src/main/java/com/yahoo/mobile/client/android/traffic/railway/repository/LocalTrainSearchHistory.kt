package com.yahoo.mobile.client.android.traffic.railway.repository

import com.google.gson.reflect.TypeToken
import com.yahoo.mobile.client.android.traffic.preference.PreferenceManager
import com.yahoo.mobile.client.android.traffic.preference.SharedPreferenceHistory
import com.yahoo.mobile.client.android.traffic.railway.model.TrainSearchHistory
import java.lang.reflect.Type

/**
 * The train searches made on this device (origin and destination), newest first, kept as JSON in
 * the traffic preferences.
 */
class LocalTrainSearchHistory : SharedPreferenceHistory<TrainSearchHistory>() {

    override val maxCount: Int = MAX_COUNT

    override fun readPreference(): String = PreferenceManager.trainSearchHistory

    override fun updatePreference(newPreference: String) {
        PreferenceManager.trainSearchHistory = newPreference
    }

    override fun getTypeToken(): Type = object : TypeToken<List<TrainSearchHistory>>() {}.type

    // A search matches when the query is in the name of either station.
    override fun isMatch(thisItem: TrainSearchHistory, query: String): Boolean =
        thisItem.originStation.name.contains(query, ignoreCase = true) ||
            thisItem.destinationStation.name.contains(query, ignoreCase = true)

    private companion object {
        const val MAX_COUNT = 5
    }
}
