/*
 * Keeps push subscriptions for air quality, normal weather and severe weather in step with the
 * location taken from the weather belt card, with location permission, and with the system
 * notification switch. autoRefreshNotificationSubscribeByBeltContent is the entry point and
 * branches by region. The TW path reads the location on the IO dispatcher and reports it on Main.
 * Once the subscribe manager is ready, it either subscribes any missing topics, moves existing
 * ones to the new location, or unsubscribes everything. The two prior flags, seeded by init(), let
 * each refresh detect a change; successful subscribe callbacks store woeids in
 * EverydayPreferences, and later calls rebuild the old topic ids from those stored woeids.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import androidx.core.app.NotificationManagerCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.AppRegion
import com.yahoo.mobile.client.android.abu.common.app.isHK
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
 * manager for location relative notifications
 */
object NotificationSubscriptionsManager {

    private const val TAG = "NotificationSubscriptionsManager"

    /**
     * Counts unsubscribe requests started by unsubscribeAllLocationNotifications whose callbacks
     * have not returned yet; finalUpdateTask is run when it falls back to zero.
     */
    @Volatile
    private var ongoingTaskCount = 0

    /**
     * Location permission as seen at the last TW refresh, or as seeded by init(); until init()
     * runs it stays false.
     */
    internal var hasLocationPermissionPrior = false
    /**
     * System notification switch as seen at the last ready HK refresh or at init(); read only by
     * the HK path.
     */
    private var hasNotificationEnabledPrior = false

    /**
     * Builds a belt card from beltContent and returns a location only when the card is a weather
     * card with an air quality id and name and a city woeid that matches a WeatherLocation entry.
     * For example, if the air data is present but cityWoeid matches no entry, the result is null.
     */
    internal suspend fun getLatestNotificationLocation(
        cardKey: BeltCard.CardKey,
        beltContent: JSONObject
    ): NotificationLocation? {
        // The safe cast yields null for any other card type, which makes every derived value below
        // null and the result null.
        val card = BeltCard.buildCard(cardKey.fieldValue, beltContent) as? BeltCard.Weather
        val airLocationWoeId = card?.airQualityLocationId
        val airLocationName = card?.airQualityLocationName
        val weatherLocation =
            WeatherLocation.entries.firstOrNull { it.woeid == card?.cityWoeid }

        return if (airLocationWoeId != null && airLocationName != null && weatherLocation != null) {
            NotificationLocation(
                LocationData(airLocationName, airLocationWoeId),
                weatherLocation
            )
        } else {
            null
        }
    }

    /**
     * With a null location this does nothing. needAutoSubscribe true subscribes whichever topics
     * are missing, while false only moves topics that are already subscribed to the new location.
     */
    internal fun updateLocationNotificationSubscriptions(
        needAutoSubscribe: Boolean,
        latestLocation: NotificationLocation?
    ) {
        Log.d(TAG, "updateLocationNotificationSubscriptions: " +
                "needAutoSubscribe=$needAutoSubscribe, latestLocation=$latestLocation")
        if (latestLocation == null) {
            return
        }
        if (needAutoSubscribe) {
            autoSubscribeLocationNotifications(latestLocation)
        } else {
            updateSubscriptionsWithNewLocation(latestLocation)
        }
    }

    /**
     * Starts up to three unsubscribe requests, one per subscribed topic, and raises the counter
     * before each; every callback lowers it whether or not it succeeded and then checks for zero.
     * finalUpdateIfNeed is only reached from those callbacks, so when no topic is subscribed no
     * request starts and finalUpdateTask is not invoked.
     */
    internal fun unsubscribeAllLocationNotifications(
        finalUpdateTask: (() -> Unit)? = null
    ) {

        // Runs the final update only once every pending unsubscribe has finished
        val finalUpdateIfNeed = {
            if (ongoingTaskCount == 0) {
                Log.d(TAG, "unsubscribeAllLocationNotifications(): finalUpdateIfNeed")
                finalUpdateTask?.invoke()
            }
        }

        val isAirSubscribed = subscribeManager.isAirQualityTopicSubscribed()
        if (isAirSubscribed) {
            // The air topic id is rebuilt from the stored air location, because that stored woeid
            // is what names the subscribed topic; with no stored location this topic is left
            // alone.
            EverydayPreferences.getEverydayAirNotifyLocationV3()?.let {
                val topicId = EverydayModule.everydayTopicManager.createTwAirTopicId(it.woeid)
                ongoingTaskCount++
                unsubscribeAirLocation(
                    woeId = topicId,
                    laterAction = {
                        ongoingTaskCount--
                        finalUpdateIfNeed()
                    }
                )
            }
        }

        val isNormalWeatherSubscribed = subscribeManager.isWeatherTopicSubscribed()
        if (isNormalWeatherSubscribed) {
            // The alias is checked before raising the counter because unsubscribeNormalWeather
            // skips its callback when the alias is missing, which would leave the counter above
            // zero.
            subscribeManager.topicListProvider
                .getPushTopicByAlias(TopicListProvider.TopicAlias.WEATHER)
                ?.let {
                    ongoingTaskCount++
                    unsubscribeNormalWeather(
                        laterAction = {
                            ongoingTaskCount--
                            finalUpdateIfNeed()
                        }
                    )
                }
        }

        val isSevereWeatherSubscribed = subscribeManager.isSevereWeatherTopicSubscribed()
        if (isSevereWeatherSubscribed) {
            // The severe topic id comes from the normal weather location preference, because
            // subscribeServerWeather saves its woeid into that same preference.
            ongoingTaskCount++
            unsubscribeServerWeather(
                woeId = EverydayModule.everydayTopicManager.createTwSevereWeatherTopicId(
                    EverydayPreferences.getEverydayNotifyWeatherLocationId()
                ),
                laterAction = {
                    ongoingTaskCount--
                    finalUpdateIfNeed()
                }
            )
        }
    }

    /**
     * Does nothing unless the weather card key is in cardIdList. TW runs the location-driven flow
     * with the callbacks, and HK only reacts to changes in the system notification switch.
     */
    suspend fun autoRefreshNotificationSubscribeByBeltContent(
        cardIdList: List<String>,
        beltContent: JSONObject,
        latestNotificationLocationCallback: ((NotificationLocation?) -> Unit)? = null,
        finalUpdateTask: (() -> Unit)? = null
    ) {
        Log.d(TAG, "autoRefreshNotificationSubscribeByBeltContent: ")
        if (!cardIdList.contains(BeltCard.CardKey.Weather.fieldValue)) {
            return
        }

        when (CommonModule.app.region) {
            AppRegion.TW -> configureLocationNotificationsForTW(
                beltContent,
                latestNotificationLocationCallback,
                finalUpdateTask
            )

            AppRegion.HK -> configureNormalWeatherNotificationForHK()
        }
    }

    /**
     * Nothing is sent until the subscribe manager is ready. Each topic is subscribed only when not
     * already subscribed; normal and severe weather use the weather woeid and air quality uses the
     * separate air location.
     */
    private fun autoSubscribeLocationNotifications(
        latestLocation: NotificationLocation
    ) {
        Log.d(TAG, "autoSubscribeLocationNotifications: ")
        // Check server push is yet ready to subscribe
        if (!subscribeManager.isReadyToAcceptSubscribeRequest()) {
            return
        }

        val isNormalWeatherSubscribed: Boolean = subscribeManager.isWeatherTopicSubscribed()
        if (!isNormalWeatherSubscribed) {
            subscribeNormalWeather(latestLocation.weatherLocation.woeid)
        }

        val isSevereWeatherSubscribed: Boolean =
            subscribeManager.isSevereWeatherTopicSubscribed()
        if (!isSevereWeatherSubscribed) {
            subscribeServerWeather(latestLocation.weatherLocation.woeid)
        }

        val isAirSubscribed: Boolean = subscribeManager.isAirQualityTopicSubscribed()
        if (!isAirSubscribed) {
            subscribeAirLocation(
                airQualityLocation = latestLocation.airLocation
            )
        }
    }

    /**
     * The stored weather woeid is read once, before any handler runs, because the normal weather
     * handler overwrites that preference synchronously. Reading it first lets the severe weather
     * handler compare against the woeid it was actually subscribed with.
     */
    private fun updateSubscriptionsWithNewLocation(
        latestLocation: NotificationLocation
    ) {
        Log.d(TAG, "updateSubscriptionsWithNewLocation: ")
        val lastNormalWeatherWoeid =
            EverydayPreferences.getEverydayNotifyWeatherLocationId()

        autoHandleLocationChangedWhenAlreadySubscribed(
            SettingID.LIFE_TOOLS_NOTIFICATION_AIR_QUALITY,
            lastNormalWeatherWoeid,
            latestLocation
        )

        autoHandleLocationChangedWhenAlreadySubscribed(
            SettingID.LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER,
            lastNormalWeatherWoeid,
            latestLocation
        )

        autoHandleLocationChangedWhenAlreadySubscribed(
            SettingID.LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER,
            lastNormalWeatherWoeid,
            latestLocation
        )
    }

    /**
     * Every branch returns early when its topic is not subscribed. Air: stored A and new B
     * unsubscribes A and then subscribes B; no stored location subscribes B directly; stored B
     * does nothing. Normal weather only saves the new woeid. Severe weather swaps topics when the
     * topic ids differ.
     */
    private fun autoHandleLocationChangedWhenAlreadySubscribed(
        type: SettingID,
        lastNormalWeatherWoeid: String,
        latestLocation: NotificationLocation
    ) {
        Log.d(
            TAG, "autoHandleLocationChangedWhenAlreadySubscribed: " +
                    "type: $type, " +
                    "lastNormalWeatherWoeid: $lastNormalWeatherWoeid, " +
                    "latestLocation: $latestLocation"
        )
        when (type) {
            SettingID.LIFE_TOOLS_NOTIFICATION_AIR_QUALITY -> {
                val isAirSubscribed: Boolean = subscribeManager.isAirQualityTopicSubscribed()
                if (!isAirSubscribed) return

                val newAirWoeId: String = latestLocation.airLocation.woeid
                val lastUsedLocation: LocationData? =
                    EverydayPreferences.getEverydayAirNotifyLocationV3()
                // A null stored location makes this false, so the null check below must come first
                // to tell "never stored" from "moved".
                val isSameLocation: Boolean = (lastUsedLocation?.woeid == newAirWoeId)

                if (lastUsedLocation != null && !isSameLocation) {
                    resubscribeAirLocation(lastUsedLocation.woeid, latestLocation.airLocation)
                } else if (lastUsedLocation == null) {
                    subscribeAirLocation(airQualityLocation = latestLocation.airLocation)
                }
            }

            SettingID.LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER -> {
                val isWeatherSubscribed = subscribeManager.isWeatherTopicSubscribed()
                if (!isWeatherSubscribed) return

                val newWoeId = latestLocation.weatherLocation.woeid
                // The normal weather topic is found by alias and carries no location, so a move
                // only needs the stored woeid updated, with no resubscribe.
                updateNormalWeatherWoeId(newWoeId)
            }

            SettingID.LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER -> {
                val isSevereWeatherSubscribed = subscribeManager.isSevereWeatherTopicSubscribed()
                if (!isSevereWeatherSubscribed) return

                val newWoeId = latestLocation.weatherLocation.woeid
                val newWoeTopicId =
                    EverydayModule.everydayTopicManager.createTwSevereWeatherTopicId(newWoeId)
                val lastUsedWoeTopicId =
                    EverydayModule.everydayTopicManager.createTwSevereWeatherTopicId(
                        lastNormalWeatherWoeid
                    )
                val isSameTopicId = (newWoeTopicId == lastUsedWoeTopicId)

                if (!isSameTopicId) {
                    // The new topic is subscribed only after the old one is removed successfully;
                    // if the removal fails, the old subscription stays in place.
                    unsubscribeServerWeather(lastUsedWoeTopicId) { isSuccess ->
                        if (isSuccess) {
                            subscribeServerWeather(newWoeId)
                        }
                    }
                }
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * The location is saved only on success, so the stored value names a confirmed subscription;
     * laterAction receives the result either way.
     */
    private fun subscribeAirLocation(
        airQualityLocation: LocationData,
        laterAction: ((Boolean) -> Unit)? = null
    ) {
        val woeId = airQualityLocation.woeid
        subscribeManager.subscribeExtensionTopic(
            EverydayModule.everydayTopicManager.createTwAirTopicId(woeId)
        ) { isSuccess ->
            Log.d(
                TAG, "subscribe air location: woeid=$woeId isSuccess=$isSuccess"
            )
            if (isSuccess) {
                EverydayPreferences.saveEverydayAirNotifyLocationV3(airQualityLocation)
            }
            laterAction?.invoke(isSuccess)
        }
    }

    /**
     * woeId here is an already built topic id, as the callers pass createTwAirTopicId output; a
     * successful removal clears the stored air location.
     */
    private fun unsubscribeAirLocation(
        woeId: String,
        laterAction: ((Boolean) -> Unit)? = null
    ) {
        subscribeManager.unsubscribeExtensionTopic(woeId) { isSuccess ->
            Log.d(
                TAG, "unsubscribe air location: woeid=$woeId isSuccess=$isSuccess"
            )
            if (isSuccess) {
                EverydayPreferences.clearEverydayAirNotifyLocationV3()
            }
            laterAction?.invoke(isSuccess)
        }
    }

    /**
     * Runs in sequence: the new location is subscribed only inside the success callback of the
     * removal, so a failed removal leaves both the old topic and the stored location unchanged.
     */
    private fun resubscribeAirLocation(
        lastWoeId: String,
        latestLocation: LocationData
    ) {
        Log.d(
            TAG, "resubscribe air location: woeid=${latestLocation.woeid}"
        )
        unsubscribeAirLocation(EverydayModule.everydayTopicManager.createTwAirTopicId(lastWoeId)) { isSuccess ->
            if (isSuccess) {
                subscribeAirLocation(latestLocation)
            }
        }
    }

    /**
     * The topic comes from the WEATHER alias; woeId is only saved as the notify location on
     * success. If the alias lookup returns null, no request is made and laterAction is never
     * called.
     */
    private fun subscribeNormalWeather(
        woeId: String,
        laterAction: ((Boolean) -> Unit)? = null
    ) {
        subscribeManager.topicListProvider
            .getPushTopicByAlias(TopicListProvider.TopicAlias.WEATHER)
            ?.let { topicId ->
                subscribeManager.requestSubscriptionChange(topicId, true) { isSuccess ->
                    Log.d(
                        TAG, "subscribe normal weather: woeid=$woeId isSuccess=$isSuccess"
                    )
                    if (isSuccess) {
                        updateNormalWeatherWoeId(woeId)
                    }
                    laterAction?.invoke(isSuccess)
                }
            }
    }

    /**
     * Leaves the stored weather woeid in place, which the HK path later reuses when it subscribes
     * again; as with subscribe, a missing alias means no request and no callback.
     */
    private fun unsubscribeNormalWeather(
        laterAction: ((Boolean) -> Unit)? = null
    ) {
        subscribeManager.topicListProvider
            .getPushTopicByAlias(TopicListProvider.TopicAlias.WEATHER)
            ?.let { topicId ->
                subscribeManager.requestSubscriptionChange(topicId, false) { isSuccess ->
                    Log.d(
                        TAG, "unsubscribe normal weather: isSuccess=$isSuccess"
                    )
                    laterAction?.invoke(isSuccess)
                }
            }
    }

    private fun updateNormalWeatherWoeId(newWoeId: String) {
        Log.d(
            TAG, "update normal weather woeid: newWoeId=$newWoeId"
        )
        EverydayPreferences.saveEverydayNotifyWeatherLocationId(newWoeId)
    }

    /**
     * The topic id is built from the woeid. Success sets the severe switch and also writes woeId
     * into the shared weather location preference that the normal weather flow reads.
     */
    private fun subscribeServerWeather(
        woeId: String,
        laterAction: ((Boolean) -> Unit)? = null
    ) {
        subscribeManager.subscribeExtensionTopic(
            EverydayModule.everydayTopicManager.createTwSevereWeatherTopicId(woeId)
        ) { isSuccess ->
            Log.d(
                TAG, "subscribe server weather: woeid=$woeId isSuccess=$isSuccess"
            )
            if (isSuccess) {
                EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(true)
                EverydayPreferences.saveEverydayNotifyWeatherLocationId(woeId)
            }
            laterAction?.invoke(isSuccess)
        }
    }

    /**
     * Expects a built topic id. Success turns the severe switch off but keeps the stored woeid.
     */
    private fun unsubscribeServerWeather(
        woeId: String,
        laterAction: ((isSuccess: Boolean) -> Unit)? = null
    ) {
        subscribeManager.unsubscribeExtensionTopic(woeId) { isSuccess ->
            Log.d(
                TAG, "unsubscribe server weather: woeid=$woeId isSuccess=$isSuccess"
            )
            if (isSuccess) {
                EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(false)
            }
            laterAction?.invoke(isSuccess)
        }
    }

    /**
     * Runs laterAction once the subscribe manager is ready to accept subscribe requests
     */
    internal fun waitSubscribeManagerReady(laterAction: () -> Unit) {
        // When the manager is already ready, laterAction runs immediately on the caller's thread.
        // Otherwise it runs later from the listener, so callers cannot assume it has run by the
        // time this returns.
        if (subscribeManager.isReadyToAcceptSubscribeRequest()) {
            laterAction()
        } else {
            subscribeManager.addOnReadyToAcceptSubscribeRequestListener(
                object : EverydayTopicSubscribeManager.OnReadyToAcceptSubscribeRequestListener {
                    override fun onReadyToAcceptSubscribeRequest() {
                        laterAction()
                    }
                }
            )
        }
    }

    /**
     * Acts only in HK while the manager is ready. The prior flag is updated only inside that
     * check, so a switch change made while the manager is not ready is still detected on a later
     * ready call.
     */
    private fun configureNormalWeatherNotificationForHK() {
        Log.d(TAG, "configureNormalWeatherNotificationForHK: ")
        if (CommonModule.app.region.isHK && subscribeManager.isReadyToAcceptSubscribeRequest()) {
            val applicationContext = CommonModule.application.applicationContext
            val notificationManager = NotificationManagerCompat.from(applicationContext)
            val isNotificationNow = notificationManager.areNotificationsEnabled()
            // Example: prior false and now true marks a user change. With the weather topic
            // unsubscribed, this subscribes it using the stored woeid; a change to false
            // unsubscribes it.
            val isNotificationModifiedByUser = hasNotificationEnabledPrior != isNotificationNow
            hasNotificationEnabledPrior = isNotificationNow

            if (isNotificationModifiedByUser) {
                if (isNotificationNow && !subscribeManager.isWeatherTopicSubscribed()) {
                    subscribeNormalWeather(EverydayPreferences.getEverydayNotifyWeatherLocationId())
                } else if (!isNotificationNow && subscribeManager.isWeatherTopicSubscribed()) {
                    unsubscribeNormalWeather()
                }
            }
        }
    }

    /**
     * The location parse runs on IO, and the callback is posted to Main before waiting for the
     * subscribe manager, so the UI gets the location even when subscribing is delayed.
     */
    private suspend fun configureLocationNotificationsForTW(
        beltContent: JSONObject,
        latestNotificationLocationCallback: ((NotificationLocation?) -> Unit)? = null,
        finalUpdateTask: (() -> Unit)? = null
    ) {
        // Returns early without touching subscriptions or invoking the callback outside Taiwan.
        if (!CommonModule.isTaiwan) return

        withContext(Dispatchers.IO) {

            // prepare location
            val latestLocation: NotificationLocation? =
                NotificationSubscriptionsManager.getLatestNotificationLocation(
                    BeltCard.CardKey.Weather,
                    beltContent
                )

            withContext(Dispatchers.Main) {
                latestNotificationLocationCallback?.invoke(latestLocation)
            }

            // The block may run after withContext has already returned, from the ready listener,
            // so its work is not covered by this coroutine.
            waitSubscribeManagerReady {

                val hasLocationPermissionNow =
                    LocationHelper(CommonModule.application.applicationContext).hasLocationPermission()
                val isLocationPermissionChanged =
                    (hasLocationPermissionPrior != hasLocationPermissionNow)

                Log.d(
                    TAG,
                    "configureLocationNotificationsForTW: hasLocationPermissionNow=$hasLocationPermissionNow, " +
                            "isLocationPermissionChanged: $isLocationPermissionChanged"
                )
                // The prior is updated before acting, so the next refresh compares against this
                // check even if the requests below fail.
                hasLocationPermissionPrior = hasLocationPermissionNow
                // Prior false and now true is a change, which triggers auto-subscribe of missing
                // topics. True to true only moves existing subscriptions. Now false unsubscribes
                // everything, whatever the prior was.
                if (hasLocationPermissionNow) {
                    updateLocationNotificationSubscriptions(
                        needAutoSubscribe = isLocationPermissionChanged,
                        latestLocation = latestLocation
                    )
                } else {
                    unsubscribeAllLocationNotifications(finalUpdateTask)
                }
            }
        }
    }

    /**
     * Each access fetches the singleton again instead of keeping a reference in this object.
     */
    private val subscribeManager: MessageSubscribeManager
        get() = MessageSubscribeManager.getInstance()

    /**
     * Custom data for notification location
     */
    data class NotificationLocation(
        val airLocation: LocationData,
        val weatherLocation: WeatherLocation
    )

    /**
     * Seeds both prior values so the first refresh compares against the state at startup. Location
     * counts as open only in Taiwan (CommonModule.isTaiwan), the same gate that
     * configureLocationNotificationsForTW checks.
     */
    fun init() {
        val applicationContext = CommonModule.application.applicationContext
        val locationHelper = LocationHelper(applicationContext)

        val isLocationPermissionOpen: Boolean =
            locationHelper.hasLocationPermission() && CommonModule.isTaiwan
        hasLocationPermissionPrior = isLocationPermissionOpen

        // Seeded from the current system switch, so the HK path subscribes or unsubscribes only
        // after the user changes it.
        hasNotificationEnabledPrior =
            NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
    }
}
