/*
 * Keeps the settings list for everyday notifications (horoscope, oil, air quality, weather) and
 * changes their topic subscriptions through subscribeManager. initList builds the whole list from
 * dataSource in a fixed section order. The update methods start asynchronous subscribe or
 * unsubscribe calls; their callbacks go through subscribeLaterAction, which posts a failure to
 * subscribeResult or runs a success block. The success blocks save preferences and rebuild one
 * section with replaceWithNewSection. initList has to run first, because replaceWithNewSection
 * only changes a list that already exists.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.everyday

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicManager
import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicSubscribeManager
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.Horoscope
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.WeatherLocation
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import java.util.concurrent.atomic.AtomicInteger

class SettingEverydayViewModel(
    private val dataSource: SettingEverydayDataSource,
    private val subscribeManager: EverydayTopicSubscribeManager = MessageSubscribeManager.getInstance()
) : ViewModel() {

    companion object {
        private const val TAG = "SettingEverydayViewModel"
    }

    private val _adapterList = MutableLiveData<MutableList<SettingAdapterData>>()
    /**
     * The map returns the same list instance, so observers see a read-only List while the view
     * model keeps changing it in place.
     */
    val adapterList: LiveData<List<SettingAdapterData>> = _adapterList.map { it }

    private val _subscribeResult = MutableLiveData<Result<Unit>>()
    val subscribeResult: LiveData<Result<Unit>> = _subscribeResult

    private val everydayTopicManager = EverydayTopicManager()

    /**
     * Finds the first index of newData's first id and of its last id, removes that inclusive range
     * and inserts newData there. Example: current ids [h1,o1,a1,a2,w1] and newData ids [a1,a9,a2]
     * give indices 2 and 3, so the result is [h1,o1,a1,a9,a2,w1]. Both end ids must already be in
     * the list, with the last one at or after the first; otherwise the list is left as it is. An
     * empty newData throws NoSuchElementException from first().
     */
    internal fun replaceWithNewSection(newData: List<SettingAdapterData>) {
        var isIndexValid = true
        val currentList = _adapterList.value ?: run {
            isIndexValid = false
            null
        }

        if (isIndexValid) {
            // Both ends of the section are located by their first matching id
            val firstIndex = currentList!!.indexOfFirst { it.id == newData.first().id }
            val lastIndex = currentList.indexOfFirst { it.id == newData.last().id }
            if (firstIndex != -1 && lastIndex != -1) {
                currentList.subList(firstIndex, lastIndex + 1).clear()
                currentList.addAll(firstIndex, newData)
            }
        }

        // postValue is used because this runs inside subscribe callbacks. If initList never ran,
        // null is posted.
        _adapterList.postValue(currentList)
    }

    /**
     * On failure this posts a Result.failure and skips onSuccess, so a chained step such as
     * subscribing to the new location never runs.
     */
    internal fun subscribeLaterAction(
        isSuccess: Boolean,
        onSuccess: () -> Unit
    ) {
        if (isSuccess) {
            onSuccess()
        } else {
            _subscribeResult.postValue(Result.failure(Throwable("updateSubscribe fail!")))
        }
    }

    fun initList() {
        val list: MutableList<SettingAdapterData> = mutableListOf()
        list.addAll(dataSource.getHoroscopeItem())
        list.addAll(dataSource.getOilItem())
        list.addAll(dataSource.getAirQualityItem())
        list.addAll(dataSource.getWeatherItem())
        // setValue only works on the main thread, unlike the postValue calls elsewhere.
        this._adapterList.value = list
    }

    fun updateAirSubscribeState(isSubscribed: Boolean, newLocation: LocationData) {
        // Convert to topic id first
        val oldLocation = EverydayPreferences.getEverydayAirNotifyLocationV3()
        val oldTopicId =
            oldLocation?.let { everydayTopicManager.createTwAirTopicId(it.woeid) }
        val newTopicId = everydayTopicManager.createTwAirTopicId(newLocation.woeid)

        if (isSubscribed) {
            // The lambda's Boolean is the subscribe call's return value, which is ignored at both
            // call sites.
            val subscribeNewLocation: () -> Boolean = {
                subscribeManager.subscribeExtensionTopic(
                    newTopicId
                ) { success ->
                    subscribeLaterAction(success) {
                        EverydayPreferences.saveEverydayAirNotifyLocationV3(newLocation)
                        replaceWithNewSection(dataSource.getAirQualityItem())
                    }
                }
            }

            // The old topic is unsubscribed and its preference cleared before the new one is
            // subscribed. If unsubscribing fails, the new location is not subscribed.
            if (oldTopicId != null) {
                subscribeManager.unsubscribeExtensionTopic(oldTopicId) { success ->
                    subscribeLaterAction(success) {
                        EverydayPreferences.clearEverydayAirNotifyLocationV3()
                        subscribeNewLocation.invoke()
                    }
                }
            } else {
                subscribeNewLocation.invoke()
            }

        } else {
            // When unsubscribing with no stored location, nothing is called and no result is
            // posted.
            oldTopicId?.let {
                subscribeManager.unsubscribeExtensionTopic(it) { success ->
                    subscribeLaterAction(success) {
                        EverydayPreferences.clearEverydayAirNotifyLocationV3()
                        replaceWithNewSection(dataSource.getAirQualityItem())
                    }
                }
            }
        }
    }

    fun updateHoroscopeSubscribeState(isSubscribed: Boolean, horoscope: Horoscope?) {
        if (isSubscribed) {
            // A null horoscope while subscribing does nothing and posts no result.
            horoscope?.let { horoscope ->
                subscribeManager.subscribeHoroscopeTopic(
                    horoscope,
                    true
                ) { success ->
                    subscribeLaterAction(success) {
                        EverydayPreferences.saveEverydayNotifyHoroscope(horoscope)
                        replaceWithNewSection(dataSource.getHoroscopeItem())
                    }
                }
            }
        } else {
            // Unsubscribing leaves the saved horoscope preference as it is and only rebuilds the
            // section.
            subscribeManager.unsubscribeHoroscopeTopic(true) { success ->
                subscribeLaterAction(success) { replaceWithNewSection(dataSource.getHoroscopeItem()) }
            }
        }
    }

    fun updateOilSubscribeState(isChecked: Boolean) {
        // Only failure is handled here: the oil section is reloaded from dataSource and a failure
        // is posted. Success changes neither the list nor subscribeResult.
        subscribeManager.subscribeOilTopic(isChecked, true) { success ->
            if (success.not()) {
                replaceWithNewSection(dataSource.getOilItem())
                _subscribeResult.postValue(Result.failure(Throwable("updateSubscribe fail!")))
            }
        }
    }

    fun updateWeatherSubscribeState(
        enableWeather: Boolean,
        enableSevereWeather: Boolean,
        newLocation: WeatherLocation?
    ) {
        if (newLocation == null) { return }

        // Counts the pending weather and severe weather operations;
        // the final action runs once all of them have succeeded
        val remainOperations = AtomicInteger()
        val successFinalAction: () -> Unit = {
            EverydayPreferences.saveEverydayNotifyWeatherLocationId(newLocation.woeid)
            EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(enableSevereWeather)
            replaceWithNewSection(dataSource.getWeatherItem())
        }

        remainOperations.incrementAndGet()
        subscribeManager.subscribeWeatherTopic(enableWeather, true) { success ->
            subscribeLaterAction(success) {
                if (remainOperations.decrementAndGet() == 0) {
                    successFinalAction()
                }
            }
        }
        remainOperations.incrementAndGet()

        // ---- update severe weather ----
        val oldLocationId = EverydayPreferences.getEverydayNotifyWeatherLocationId()
        // The old topic id comes from the stored location id, and that id is unsubscribed in both
        // branches below.
        val oldSevereWeatherTopicId = everydayTopicManager.createTwSevereWeatherTopicId(oldLocationId)
        // Enabling chains unsubscribe-old then subscribe-new before counting down. Disabling
        // counts down after the unsubscribe alone.
        if (enableSevereWeather) {
            val newSevereWeatherTopicId = everydayTopicManager.createTwSevereWeatherTopicId(newLocation.woeid)
            subscribeManager.unsubscribeExtensionTopic(oldSevereWeatherTopicId) { success ->
                subscribeLaterAction(success) {
                    subscribeManager.subscribeExtensionTopic(newSevereWeatherTopicId) { innerSuccess ->
                        subscribeLaterAction(innerSuccess) {
                            if (remainOperations.decrementAndGet() == 0) {
                                successFinalAction()
                            }
                        }
                    }
                }
            }
        } else {
            subscribeManager.unsubscribeExtensionTopic(oldSevereWeatherTopicId) { success ->
                subscribeLaterAction(success) {
                    if (remainOperations.decrementAndGet() == 0) {
                        successFinalAction()
                    }
                }
            }
        }

    }
}
