/*
 * Backs the life tools settings screen. The list is built from the data source's tool and
 * notification sections. Automatic refresh asks for the weather belt content and stores the
 * location item it reports in _locationNowData. Manual toggles read woeids from that stored item
 * to subscribe to weather, severe weather or air quality push topics, so a subscribe fails until
 * an automatic refresh has supplied a location. Successful calls record woeids or switch state in
 * EverydayPreferences, and later unsubscribes build their topic ids from those saved values.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.lifetools

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.everyday.EverydayModule
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltSettingRepository
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager.NotificationLocation
import com.yahoo.mobile.client.android.oldpilot.notification.TopicListProvider
import com.yahoo.mobile.client.android.oldpilot.settings.BaseSettingViewModel
import com.yahoo.mobile.client.android.oldpilot.settings.LifeToolsSettingDataSource
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchData
import com.yahoo.mobile.client.share.logging.Log
import kotlinx.coroutines.launch

/**
 * Section rows come from the data source. Replacing rows and the current adapterList are handled
 * by BaseSettingViewModel.
 */
class LifeToolsSettingViewModel(private val dataSource: LifeToolsSettingDataSource) : BaseSettingViewModel(dataSource) {

    private val beltSettingRepository = BeltSettingRepository()
    /**
     * Stays null until autoRefreshNotificationSubscribe's callback sets it. Every subscribe branch
     * of manuallyRefreshNotificationSubscribe reads its woeids from here.
     */
    private val _locationNowData = MutableLiveData<NotificationLocation?>()
    val locationNowData: LiveData<NotificationLocation?> = _locationNowData

    companion object {
        const val TAG = "LifeToolsSettingViewModel"
        /**
         * Read once, when the companion is initialised. When false, isMyLocationSectionChanged
         * always returns false and never replaces the row.
         */
        private val isEnableLocationBasedService = CommonModule.isTaiwan

        /**
         * The preference is written from the view model's current _locationNowData at callback
         * time, not from airLocation. airLocation is only logged. A failure leaves the earlier
         * saved air location in place.
         */
        private fun onAirLocationSubscribed(
            airLocation: String?,
            lifeToolsSettingViewModel: LifeToolsSettingViewModel,
            handleSuccessfully:((Boolean) -> Unit)?,
            isSuccess: Boolean,
        ) {
            Log.d(TAG, "manuallyRefreshNotificationSubscribe subscribe airLocation=$airLocation isSuccess=$isSuccess")
            if (isSuccess && lifeToolsSettingViewModel._locationNowData.value != null) {
                EverydayPreferences.saveEverydayAirNotifyLocationV3(lifeToolsSettingViewModel._locationNowData.value!!.airLocation)
            }
            handleSuccessfully?.invoke(isSuccess)
        }

        /**
         * The saved air location is cleared only on success, so a failed unsubscribe keeps it and
         * a retry targets the same topic.
         */
        private fun onAirLocationUnsubscribed(
            airLocation: LocationData,
            handleSuccessfully:((Boolean) -> Unit)?,
            isSuccess: Boolean,
        ) {
            Log.d(TAG, "manuallyRefreshNotificationSubscribe unsubscribe airLocation=${airLocation.woeid} isSuccess=$isSuccess")
            if (isSuccess) {
                EverydayPreferences.clearEverydayAirNotifyLocationV3()
            }
            handleSuccessfully?.invoke(isSuccess)
        }

        /**
         * On success the severe switch is stored as on and the woeid is recorded if present.
         * shouldSubscribe and the topic id are only logged.
         */
        private fun onSevereWeatherSubscribed(
            shouldSubscribe: Boolean,
            severeWeatherTopicId: String,
            weatherLocationWoeId: String?,
            handleSuccessfully:((Boolean) -> Unit)?,
            isSuccess: Boolean,
        ) {
            Log.d(TAG, "manuallyRefreshNotificationSubscribe shouldSubscribe=$shouldSubscribe severe weather id=$severeWeatherTopicId isSuccess=$isSuccess")
            if (isSuccess) {
                EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(true)
                weatherLocationWoeId?.let { EverydayPreferences.saveEverydayNotifyWeatherLocationId(it) }
            }
            handleSuccessfully?.invoke(isSuccess)
        }
    }

    /**
     * Tool rows come first and notification rows follow, so both sections appear in that order on
     * screen.
     */
    override fun prepareInitList(): MutableList<SettingAdapterData> {
        val list = mutableListOf<SettingAdapterData>()
        list.addAll(dataSource.getToolSettingSection())
        list.addAll(dataSource.getNotificationSection())
        return list
    }

    /**
     * Only the Weather belt section is requested. locationNow is passed through as given and may
     * be null. The manager reports a location item, which feeds later manual subscribes, and then
     * signals completion.
     */
    fun autoRefreshNotificationSubscribe(locationNow: Location?) {
        viewModelScope.launch {
            val neededSection = listOf(BeltCard.CardKey.Weather.fieldValue)
            beltSettingRepository.getBeltContent(
                neededSection,
                locationNow
            ) { _, beltContentBySectionJsonObj ->
                NotificationSubscriptionsManager.autoRefreshNotificationSubscribeByBeltContent(
                    neededSection,
                    beltContentBySectionJsonObj,
                    { item ->
                        _locationNowData.value = item
                    }, {
                    // The notification section is rebuilt after the automatic refresh so its
                    // switches show the subscription state the refresh left behind.
                    replaceWithNewSection(dataSource.getNotificationSection())
                })
            }
        }
    }

    /**
     * When the E2/E3 of myLocation is changed, the section should be refresh (add or remove).
     */
    fun isMyLocationSectionChanged(): Boolean {
        // If location-based service is not enable, it should not section change.
        if (!isEnableLocationBasedService) {
            return false
        }

        // The cast gives null both when the row is absent and when it is not a
        // SettingTextSwitchData. Both cases lead to a replacement below.
        val systemData = adapterList.value?.find { it.id == SettingID.LIFE_TOOLS_MY_LOCATION }
        val currentData = systemData as? SettingTextSwitchData
        val newData = dataSource.getMyLocationSetting()

        // For example, a current row checked true and new data checked true gives isNeedReplace
        // true, so nothing is replaced and false is returned. A missing row, or checked values of
        // false and true, gives false, so the row is replaced and true is returned.
        val isNeedReplace =
            currentData != null && newData.isCheck == currentData.isCheck
        if (!isNeedReplace) {
            replaceWithNewSection(listOf(newData))
        }
        return !isNeedReplace
    }

    fun manuallyRefreshNotificationSubscribe(
        type: SettingID,
        shouldSubscribe: Boolean,
        handleSuccessfully:((Boolean) -> Unit)?
    ) {
        // Any other SettingID falls to the empty else branch, and handleSuccessfully is never
        // invoked.
        when (type) {
            SettingID.LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER -> {
                // Unsubscribing is allowed without a location. Only a subscribe needs a woeid to
                // record.
                val weatherLocationWoeId = _locationNowData.value?.weatherLocation?.woeid
                // The subscribe process will be failed when woeid is null.
                if (shouldSubscribe && weatherLocationWoeId == null) {
                    Log.d(TAG, "Fail to subscribe $type because of no location.")
                    handleSuccessfully?.invoke(false)
                    return
                }

                // If the provider has no topic for the WEATHER alias, nothing is requested and
                // handleSuccessfully is never called.
                MessageSubscribeManager.getInstance().topicListProvider
                    .getPushTopicByAlias(TopicListProvider.TopicAlias.WEATHER)?.let {
                        MessageSubscribeManager.getInstance().requestSubscriptionChange(
                            it,
                            shouldSubscribe
                        ) { isSuccess ->
                            // Record current location if subscribe successfully. Otherwise, still keep the previous subscribe status.
                            if (isSuccess && weatherLocationWoeId != null) {
                                EverydayPreferences.saveEverydayNotifyWeatherLocationId(
                                    weatherLocationWoeId
                                )
                            }
                            // The callback runs after the woeid has been saved, so the logged id
                            // reflects the preference as written.
                            handleSuccessfully?.invoke(isSuccess)
                            Log.d(
                                TAG,
                                "manuallyRefreshNotificationSubscribe shouldSubscribe=$shouldSubscribe " +
                                        "weather id=${EverydayPreferences.getEverydayNotifyWeatherLocationId()} isSuccess=$isSuccess"
                            )
                        }
                    }
            }
            SettingID.LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER -> {
                // Read from the same stored location item as the normal weather branch, so both
                // topics follow one location.
                val weatherLocationWoeId = _locationNowData.value?.weatherLocation?.woeid
                // The subscribe process will be failed when woeid is null.
                if (shouldSubscribe && weatherLocationWoeId == null) {
                    Log.d(TAG, "Fail to subscribe $type because of no location.")
                    // Unsubscribing with no known location is allowed; the guard only stops a
                    // subscribe, since an unsubscribe builds the topic id from the saved woeid,
                    // not the current one.
                    handleSuccessfully?.invoke(false)
                    return
                }

                // A subscribe builds the topic id from the checked current woeid; an unsubscribe
                // from the saved weather woeid, the one the severe topic was last subscribed with.
                val topicWoeid = if (shouldSubscribe && weatherLocationWoeId != null) weatherLocationWoeId else EverydayPreferences.getEverydayNotifyWeatherLocationId()
                // On subscribe this is the current woeid. On unsubscribe it is the woeid saved by
                // an earlier successful normal or severe weather subscribe.
                val severeWeatherTopicId =
                    EverydayModule.everydayTopicManager.createTwSevereWeatherTopicId(topicWoeid)
                // Subscribe or Unsubscribe severe weather push
                if (shouldSubscribe) {
                    // topicWoeid is handed to the success handler, so the saved weather woeid
                    // matches the topic just subscribed.
                    MessageSubscribeManager.getInstance().subscribeExtensionTopic(
                        severeWeatherTopicId,
                        { isSuccess ->
                            onSevereWeatherSubscribed(shouldSubscribe, severeWeatherTopicId, topicWoeid,
                                handleSuccessfully, isSuccess)
                        }
                    )
                } else {
                    MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(
                        severeWeatherTopicId
                    ) {
                            isSuccess ->
                        Log.d(
                            TAG,
                            "manuallyRefreshNotificationSubscribe shouldSubscribe=$shouldSubscribe severe weather id=$severeWeatherTopicId isSuccess=$isSuccess"
                        )
                        // Only the switch is turned off. The saved weather woeid stays, and the
                        // normal weather topic can still use it.
                        if (isSuccess) {
                            EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(false)
                        }
                        handleSuccessfully?.invoke(isSuccess)
                    }
                }
            }
            SettingID.LIFE_TOOLS_NOTIFICATION_AIR_QUALITY -> {
                // Subscribing uses the current air location. Unsubscribing uses the saved one, so
                // it reaches the topic last subscribed even after a move.
                if (shouldSubscribe) {
                    val airLocation = _locationNowData.value?.airLocation
                    // The subscribe process will be failed when woeid is null.
                    val airWoeid = airLocation?.woeid ?: run {
                        Log.d(TAG, "Fail to subscribe $type because of no location.")
                        handleSuccessfully?.invoke(false)
                        return
                    }
                    // The topic id is built from the current air woeid. The success handler then
                    // saves the air location held in _locationNowData.
                    MessageSubscribeManager.getInstance().subscribeExtensionTopic(
                        EverydayModule.everydayTopicManager.createTwAirTopicId(airWoeid)
                    ) { isSuccess ->
                        onAirLocationSubscribed(
                            airWoeid,
                            this,
                            handleSuccessfully,
                            isSuccess
                        )
                    }
                } else {
                    // If no air location was saved, no unsubscribe is sent and handleSuccessfully
                    // is never called.
                    EverydayPreferences.getEverydayAirNotifyLocationV3()?.let {
                        MessageSubscribeManager.getInstance().unsubscribeExtensionTopic(
                            EverydayModule.everydayTopicManager.createTwAirTopicId(it.woeid)
                        ) { isSuccess ->
                            onAirLocationUnsubscribed(
                                it, handleSuccessfully, isSuccess
                            )
                        }
                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * Rebuilds only the tool rows from the data source. Notification rows are left unchanged.
     */
    fun updateToolSettingSection() {
        replaceWithNewSection(dataSource.getToolSettingSection())
    }
}
