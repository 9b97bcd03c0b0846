/*
 * Loads the saved location settings for one settings type from EverydayApiClient.getSetting on a
 * background thread and hands the list to the callback. The type constants name the settings
 * kinds, and the weather and air-quality names depend on the region.
 */
package com.yahoo.mobile.client.android.home.everydayplus.api

import com.yahoo.mobile.client.android.abu.core.callbacktask.Callback
import com.yahoo.mobile.client.android.abu.core.callbacktask.CallbackTask
import com.yahoo.mobile.client.android.abu.core.callbacktask.Result
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData

class EverydaySettingsFetchTask(
    val type: String,
    callback: Callback<List<LocationData>>
) : CallbackTask<List<LocationData>>(TAG, callback) {

    companion object {
        private val TAG = EverydaySettingsFetchTask::class.java.simpleName

        const val TYPE_BOOK_TABLE = "bookTable"
        /**
         * Any region other than "HK" gets the Tw name. The value is fixed when the companion
         * object is first initialized, so a later region change is not seen.
         */
        val TYPE_WEATHER = if (HomeModuleConfiguration.getRegion() == "HK") "weatherHk" else "weatherTw"
        val TYPE_AIR_QUALITY = if (HomeModuleConfiguration.getRegion() == "HK") "airQualityHk" else "airQualityTw"
    }

    override fun doInBackground(): Result<List<LocationData>> {
        return resultSuccess(EverydayApiClient.getSetting(type))
    }
}
