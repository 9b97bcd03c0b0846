/*
 * Keeps the air-quality, normal-weather and severe-weather push subscriptions in line with the
 * location shown in the belt's weather card. The public suspend function parses the belt JSON into
 * a NotificationLocation on the IO dispatcher and reports it on Main. It then waits until
 * MessageSubscribeManager accepts requests. With location permission, each topic that is already
 * subscribed moves to the new location; without it, every subscribed topic is unsubscribed and
 * ongoingTaskCount tracks the pending callbacks so finalUpdateTask runs after the last one.
 * EverydayPreferences holds the stored locations and switches, which change only when a request
 * reports success.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.everyday.EverydayModule
import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicSubscribeManager
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.common.model.WeatherLocation
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A singleton, so ongoingTaskCount is shared by every call, and each synchronized block locks on
 * this object.
 */
object NotificationLocationSubscribeManager {

    private val TAG = NotificationLocationSubscribeManager::class.java.simpleName

    /**
     * Built only when the weather card gives an air-quality id and name and a city woeid that
     * matches a WeatherLocation entry.
     */
    data class NotificationLocation(
        val airLocation: LocationData,
        val weatherLocation: WeatherLocation,
    )

    // Pending unsubscribe requests; the final update runs once this drops back to zero.
    @Volatile
    private var ongoingTaskCount: Int = 0

    /**
     * Returns at once outside Taiwan or when cardIdList lacks the weather card key, and then
     * neither callback runs. Otherwise the location callback always runs, possibly with null. With
     * permission and a null location no topic is changed. When the manager is not ready yet,
     * waitSubscribeManagerReady defers the work to a listener, so this function can return before
     * any subscription request is sent.
     */
    suspend fun autoRefreshNotificationSubscribeByBeltContent(
        cardIdList: List<String>,
        beltContent: JSONObject,
        latestNotificationLocationCallback: ((NotificationLocation?) -> Unit)? = null,
        finalUpdateTask: (() -> Unit)? = null
    ) {
        val funName = "autoRefreshNotificationSubscribeByBeltContent"

        if (!CommonModule.isTaiwan) return
        if (!cardIdList.contains(BeltCard.CardKey.Weather.fieldValue)) return
        withContext(Dispatchers.IO) {
            val latestNotificationLocation = getLatestNotificationLocation(
                BeltCard.CardKey.Weather, beltContent
            )
            // The caller gets the parsed location on Main before any subscription work starts.
            withContext(Dispatchers.Main) {
                latestNotificationLocationCallback?.invoke(latestNotificationLocation)
            }
            waitSubscribeManagerReady {
                val appContext = CommonModule.application.applicationContext
                val locationHelper = LocationHelper(appContext)
                val hasLocationPermission = locationHelper.hasLocationPermission()
                Log.d(TAG, "$funName hasLocationPermissionNow=$hasLocationPermission")
                if (hasLocationPermission) {
                    // Read once, before the handlers run, because the NORMAL_WEATHER handler
                    // overwrites this preference synchronously. The SEVERE_WEATHER handler must
                    // build the old topic id from the earlier woeid, so this order of the three
                    // calls matters.
                    val lastNormalWeatherWoeid =
                        EverydayPreferences.getEverydayNotifyWeatherLocationId()
                    latestNotificationLocation?.run {
                        autoHandleLocationChangedWhenAlreadySubscribed(
                            SettingID.LIFE_TOOLS_NOTIFICATION_AIR_QUALITY,
                            lastNormalWeatherWoeid,
                            latestNotificationLocation
                        )
                        autoHandleLocationChangedWhenAlreadySubscribed(
                            SettingID.LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER,
                            lastNormalWeatherWoeid,
                            latestNotificationLocation
                        )
                        autoHandleLocationChangedWhenAlreadySubscribed(
                            SettingID.LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER,
                            lastNormalWeatherWoeid,
                            latestNotificationLocation
                        )
                    }
                } else {
                    // Every decrement path calls this, and it checks the counter again before
                    // running the caller's task.
                    val finalUpdateIfNeed = {
                        finalUpdateIfNeeded(funName, finalUpdateTask)
                    }
                    var hasTask = false
                    // Guard count held while requests are being issued. If a callback arrives
                    // synchronously, the counter cannot reach zero before later requests are
                    // counted. Example: air and severe subscribed gives 1, then 2, then 3; if both
                    // callbacks arrive at once the counts go 2, then 1, and the guard release
                    // reaches 0.
                    synchronized(NotificationLocationSubscribeManager) { ongoingTaskCount++ }
                    if (MessageSubscribeManager.getInstance().isAirQualityTopicSubscribed()
                    ) {
                        // With no stored air location, no request is sent and no task is counted
                        // for air quality.
                        EverydayPreferences.getEverydayAirNotifyLocationV3()?.let {
                            val topicId = EverydayModule.everydayTopicManager.createTwAirTopicId(it.woeid)
                            synchronized(NotificationLocationSubscribeManager) { ongoingTaskCount++ }
                            hasTask = true
                            MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(
                                topicId
                            ) { isSuccess ->
                                Log.d(
                                    TAG,
                                    "$funName unsubscribe lastAirLocation.woeid=${it.woeid} isSuccess=$isSuccess"
                                )
                                // The decrement happens under the lock whether the request
                                // succeeded or failed, so a failure still lets the final update
                                // run.
                                val remaining = synchronized(NotificationLocationSubscribeManager) { --ongoingTaskCount }
                                if (isSuccess) {
                                    // On failure the stored air location is kept.
                                    EverydayPreferences.clearEverydayAirNotifyLocationV3()
                                }
                                if (remaining == 0) finalUpdateIfNeed()
                            }
                        }
                    }
                    if (MessageSubscribeManager.getInstance().isWeatherTopicSubscribed()) {
                        val normalWeatherTopic = MessageSubscribeManager.getInstance()
                            .topicListProvider.getPushTopicByAlias(
                                TopicListProvider.TopicAlias.WEATHER
                            )
                        val lastNormalWeatherWoeid =
                            EverydayPreferences.getEverydayNotifyWeatherLocationId()
                        // If no topic matches the WEATHER alias, no request is sent and hasTask
                        // stays unchanged.
                        normalWeatherTopic?.let {
                            synchronized(NotificationLocationSubscribeManager) { ongoingTaskCount++ }
                            hasTask = true
                            // Passing false turns the topic off. The stored weather woeid is left
                            // as it is; it is only logged.
                            MessageSubscribeManager.getInstance().requestSubscriptionChange(
                                it, false
                            ) { isSuccess ->
                                Log.d(
                                    TAG,
                                    "$funName unsubscribe normal weather.woeid=$lastNormalWeatherWoeid isSuccess=$isSuccess"
                                )
                                val remaining = synchronized(NotificationLocationSubscribeManager) { --ongoingTaskCount }
                                if (remaining == 0) finalUpdateIfNeed()
                            }
                        }
                    }
                    if (MessageSubscribeManager.getInstance().isSevereWeatherTopicSubscribed()) {
                        synchronized(NotificationLocationSubscribeManager) { ongoingTaskCount++ }
                        hasTask = true
                        // The old topic id is rebuilt from the stored weather woeid, the same
                        // value the permission branch compares against.
                        val lastSevereWeatherTopicId = EverydayModule.everydayTopicManager
                        .createTwSevereWeatherTopicId(
                            EverydayPreferences.getEverydayNotifyWeatherLocationId()
                        )
                        MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(lastSevereWeatherTopicId) { isSuccess ->
                            Log.d(
                                TAG,
                                "$funName unsubscribe severe woeid=$lastSevereWeatherTopicId isSuccess=$isSuccess"
                            )
                            if (isSuccess) {
                                // Only the switch preference is cleared; the stored weather
                                // location id is kept.
                                EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(false)
                            }
                            val remaining = synchronized(NotificationLocationSubscribeManager) { --ongoingTaskCount }
                            if (remaining == 0) finalUpdateIfNeed()
                        }
                    }
                    // Releases the guard count from the start. If callbacks are still pending, for
                    // example 3 drops to 2, the last callback to reach 0 triggers the final update
                    // instead.
                    val left = synchronized(NotificationLocationSubscribeManager) { --ongoingTaskCount }
                    // When no topic was subscribed, the count goes from 1 to 0 but hasTask is
                    // false, so finalUpdateTask does not run.
                    if (hasTask && left == 0) finalUpdateIfNeed()
                }
            }
        }
    }

    /**
     * Moves one kind of subscription to latestLocation, but only if that kind is already
     * subscribed. Requests are sent without waiting, and their callbacks update preferences later.
     * Unsubscribed kinds and other SettingIDs do nothing.
     */
    private fun autoHandleLocationChangedWhenAlreadySubscribed(
        type: SettingID,
        lastNormalWeatherWoeid: String,
        latestLocation: NotificationLocation
    ) {
        val funName = "autoHandleLocationChangedWhenAlreadySubscribed ${type.name}"
        when (type) {
            SettingID.LIFE_TOOLS_NOTIFICATION_AIR_QUALITY -> {
                if (MessageSubscribeManager.getInstance().isAirQualityTopicSubscribed()) {
                    // Example: stored woeid A and new woeid B means unsubscribe A, then subscribe
                    // B. Stored A and new A means no request is sent.
                    val newAirWoeid = latestLocation.airLocation.woeid
                    val airLocationLocal = EverydayPreferences.getEverydayAirNotifyLocationV3()
                    if (airLocationLocal != null) {
                        if (newAirWoeid == airLocationLocal.woeid) {
                            return
                        }
                        // Unsubscribe then subscribe is a chain: the new topic is requested only
                        // after the old one is confirmed gone. If the unsubscribe fails, nothing
                        // more happens and the stored location stays on the old woeid.
                        MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(
                            EverydayModule.everydayTopicManager.createTwAirTopicId(airLocationLocal.woeid)
                        ) { isSuccess ->
                            Log.d(
                                TAG,
                                "$funName unsubscribe airLocation.woeid=${airLocationLocal.woeid} isSuccess=$isSuccess"
                            )
                            if (isSuccess) {
                                // Cleared before subscribing, so if the new subscribe fails, no
                                // air location is stored.
                                EverydayPreferences.clearEverydayAirNotifyLocationV3()
                                MessageSubscribeManager.getInstance().subscribeExtensionTopic(
                                    EverydayModule.everydayTopicManager.createTwAirTopicId(newAirWoeid)
                                ) { isSuccess ->
                                    onAirLocationSubscribed(
                                        funName,
                                        newAirWoeid,
                                        latestLocation,
                                        isSuccess
                                    )
                                }
                            }
                        }
                    } else {
                        // No stored location means there is no old topic to drop, so only the new
                        // one is subscribed.
                        MessageSubscribeManager.getInstance().subscribeExtensionTopic(
                            EverydayModule.everydayTopicManager.createTwAirTopicId(newAirWoeid)
                        ) { isSuccess ->
                            onAirLocationSubscribed(
                                funName,
                                newAirWoeid,
                                latestLocation,
                                isSuccess
                            )
                        }
                    }
                }
            }

            SettingID.LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER -> {
                // Normal weather sends no request here. Only the stored woeid follows the new
                // location, and it is saved without waiting for any callback.
                if (MessageSubscribeManager.getInstance().isWeatherTopicSubscribed()) {
                    val newWeatherWoeid = latestLocation.weatherLocation.woeid
                    EverydayPreferences.saveEverydayNotifyWeatherLocationId(newWeatherWoeid)
                    Log.d(
                        TAG,
                        "$funName subscribe weather woeid=$newWeatherWoeid isSuccess=true"
                    )
                }
            }

            SettingID.LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER -> {
                if (MessageSubscribeManager.getInstance().isSevereWeatherTopicSubscribed()) {
                    val newWeatherWoeid = latestLocation.weatherLocation.woeid
                    val newSevereWeatherTopicId =
                        EverydayModule.everydayTopicManager.createTwSevereWeatherTopicId(
                            newWeatherWoeid
                        )
                    // Uses the woeid captured before the NORMAL_WEATHER handler ran, not the
                    // preference it has just overwritten.
                    val lastSevereWeatherTopicId = EverydayModule.everydayTopicManager
                        .createTwSevereWeatherTopicId(lastNormalWeatherWoeid)
                    // Comparing topic ids rather than woeids skips the request pair when both
                    // woeids map to the same topic.
                    if (newSevereWeatherTopicId == lastSevereWeatherTopicId) {
                        return
                    }
                    MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(lastSevereWeatherTopicId) {
                        handleSevereWeatherUnsubscribed(
                            funName,
                            lastSevereWeatherTopicId,
                            newSevereWeatherTopicId,
                            newWeatherWoeid,
                            it
                        )
                    }
                }
            }
            // Other settings have no location-bound topic.
            else -> {}
        }
    }

    /**
     * Callback for the old severe-weather unsubscribe; on success it starts the subscribe to the
     * new topic.
     */
    private fun handleSevereWeatherUnsubscribed(
        funName: String,
        lastSevereWeatherTopicId: String,
        newSevereWeatherTopicId: String,
        newWeatherWoeid: String,
        isSuccess: Boolean
    ) {
        Log.d(
            TAG,
            "$funName unsubscribe severe woeid=$lastSevereWeatherTopicId isSuccess=$isSuccess"
        )
        if (isSuccess) {
            // Set false first, so the switch reads true only after the new topic is confirmed. If
            // the subscribe fails, the switch stays false.
            EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(false)
            MessageSubscribeManager.getInstance().subscribeExtensionTopic(
                newSevereWeatherTopicId
            ) { isSuccess ->
                Log.d(
                    TAG,
                    "$funName subscribe severe woeid=$newSevereWeatherTopicId isSuccess=$isSuccess"
                )
                if (isSuccess) {
                    // The weather woeid is saved here again, after the NORMAL_WEATHER handler may
                    // already have saved the same value.
                    EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(true)
                    EverydayPreferences.saveEverydayNotifyWeatherLocationId(newWeatherWoeid)
                }
            }
        }
    }

    private fun onAirLocationSubscribed(
        funName: String,
        newAirWoeid: String,
        latestLocation: NotificationLocation,
        isSuccess: Boolean
    ) {
        Log.d(TAG, "$funName subscribe airLocation.woeid=$newAirWoeid isSuccess=$isSuccess")
        if (isSuccess) {
            // The whole LocationData is stored, name included, so the next comparison sees this
            // woeid.
            EverydayPreferences.saveEverydayAirNotifyLocationV3(latestLocation.airLocation)
        }
    }

    private fun finalUpdateIfNeeded(
        funName: String,
        finalUpdateTask: (() -> Unit)?
    ) {
        // The volatile field is read again without the lock, so the task runs only if the count is
        // still zero at this moment.
        if (ongoingTaskCount == 0) {
            Log.d(TAG, "$funName finalUpdateIfNeed")
            finalUpdateTask?.invoke()
        }
    }

    /**
     * When the manager is ready, the action runs immediately on the caller's thread. Otherwise it
     * runs later inside the listener callback, on whatever thread the manager notifies from, and
     * the caller does not wait for it.
     */
    private fun waitSubscribeManagerReady(laterAction: () -> Unit) {
        if (MessageSubscribeManager.getInstance().isReadyToAcceptSubscribeRequest()) {
            laterAction()
        } else {
            MessageSubscribeManager.getInstance().addOnReadyToAcceptSubscribeRequestListener(object :
                EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener {
                override fun onReadyToAcceptSubscribeRequest() {
                    laterAction()
                }
            })
        }
    }

    /**
     * Returns null unless the card built from the belt JSON is a BeltCard.Weather carrying an
     * air-quality id and name and a city woeid.
     */
    private suspend fun getLatestNotificationLocation(
        cardKey: BeltCard.CardKey,
        beltContent: JSONObject
    ): NotificationLocation? {
        var result: NotificationLocation? = null
        val weatherCard = BeltCard.buildCard(
            cardKey.fieldValue,
            beltContent
        )
        val weather = (weatherCard as? BeltCard.Weather)
        val airQualityLocationId = weather?.airQualityLocationId
        val airQualityLocationName = weather?.airQualityLocationName
        // Only woeids listed in WeatherLocation are accepted; a city woeid outside that set makes
        // the whole result null.
        val weatherLocation = WeatherLocation.entries.find {
            it.woeid == weather?.cityWoeid
        }
        // The air-quality location is taken from the card's air fields, not from the city, so the
        // two locations in the result can differ.
        val finalNotifyAirLocation: LocationData?
        if (airQualityLocationId != null &&
            airQualityLocationName != null &&
            weatherLocation != null
        ) {
            finalNotifyAirLocation = LocationData(
                name = airQualityLocationName,
                woeid = airQualityLocationId,
            )
            result = NotificationLocation(
                airLocation = finalNotifyAirLocation,
                weatherLocation = weatherLocation
            )
        }
        return result
    }

}
