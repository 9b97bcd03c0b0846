/*
 * Checks that turning severe weather alerts on through LifeToolsSettingViewModel subscribes the
 * topic for the location the view model holds, here Taichung. The test waits for the push SDK to
 * report a successful init, with the ShadowfaxServer rule answering the push host. It then builds
 * the view model and writes the location straight into its private LiveData. Finally it requests
 * the subscription, waits for the callback's answer and asks the everyday topic manager whether
 * Taichung's topic is subscribed.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.lifetools

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.everyday.EverydayModule
import com.yahoo.mobile.client.android.abu.everyday.common.model.LocationData
import com.yahoo.mobile.client.android.abu.everyday.common.model.WeatherLocation
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationSubscriptionsManager.NotificationLocation
import com.yahoo.mobile.client.android.oldpilot.settings.LifeToolsSettingDataSource
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.android.oldpilot.settleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import servers.StandInServer

@RunWith(RobolectricTestRunner::class)
class LifeToolsSettingViewModelTest {
    @get:Rule
    val device = OnDevice()

    @get:Rule
    val pushServer = StandInServer("servers.shadowfax.ShadowfaxServer", "api.push.service.example")

    /** Daily weather not subscribed, the user, now in Taichung, turns severe weather alerts on: the alerts are Taichung's. */
    @Test
    fun severeWeatherAlertsFollowTheCurrentLocation() {
        // The subscription goes through MessageSubscribeManager, so the test first waits, with a
        // limit of 60, for its SDK to report success.
        settleUntil(60) { MessageSubscribeManager.getInstance().isSdkInitSuccess() }
        val model = LifeToolsSettingViewModel(LifeToolsSettingDataSource(CommonModule.application, LocationHelper(CommonModule.application), emptyList()))
        // The location the belt's weather card last gave.
        @Suppress("UNCHECKED_CAST")
        (LifeToolsSettingViewModel::class.java.getDeclaredField("_locationNowData").apply { isAccessible = true }.get(model) as MutableLiveData<NotificationLocation?>)
            .value = NotificationLocation(LocationData("台中", WeatherLocation.TAICHUNG.woeid), WeatherLocation.TAICHUNG)
        // Stays null until the callback runs, so the wait below ends on any answer, true or false,
        // and the assertion then tells which one it was.
        var answer: Boolean? = null
        model.manuallyRefreshNotificationSubscribe(SettingID.LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER, true) { answer = it }
        settleUntil { answer != null }
        assertEquals(true, answer)
        val topics = EverydayModule.everydayTopicManager
        // The expected topic id is built from Taichung's woeid by createTwSevereWeatherTopicId; on
        // failure, the message lists every subscribed extension topic.
        assertTrue(topics.subscribedExtensionTopics.toString(), topics.isExtensionTopicSubscribed(topics.createTwSevereWeatherTopicId(WeatherLocation.TAICHUNG.woeid)))
    }
}
