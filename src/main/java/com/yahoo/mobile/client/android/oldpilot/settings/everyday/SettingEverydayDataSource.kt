/*
 * Builds the text and rows for the everyday push-notification settings screen. The data comes from
 * subscription flags in an EverydayTopicSubscribeManager and saved values in EverydayPreferences.
 * getEverydayDescription joins the names of subscribed topics into one summary line. Each
 * get...Item method returns a one-element list of SettingAdapterData for a single topic. The
 * horoscope, air-quality and weather rows go through getTitle, which appends the chosen sign or
 * location to the title; the oil row uses a plain title. Nothing is cached, so every call reflects
 * the current subscription state.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.everyday

import android.content.Context

import androidx.annotation.StringRes
import androidx.compose.runtime.internal.StabilityInferred

import com.yahoo.mobile.client.android.abu.everyday.EverydayTopicSubscribeManager
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextArrowMetaData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchMetaData

@StabilityInferred(parameters = 0)
class SettingEverydayDataSource(
    val context: Context,
    private val subscribeManager: EverydayTopicSubscribeManager = MessageSubscribeManager.getInstance()
) {
    /**
     * Append separator only when there are any previous item exists
     */
    private fun StringBuilder.appendItem(@StringRes resId: Int) {
        // With horoscope and weather subscribed, the text becomes horoscope name, separator,
        // weather name. The first item gets no leading separator because the builder is still
        // empty.
        if (this.isNotEmpty()) {
            this.append(context.getString(R.string.settings_push_notification_summary_separator))
        }
        this.append(context.getString(resId))
    }

    private fun getTitle(id: SettingID): String {
        // This stays null unless the topic has a saved choice. A null value makes the method
        // return the bare title.
        var result: String? = null

        val title = when (id) {
            SettingID.EVERYDAY_HOROSCOPE -> {
                // If no sign is saved, result stays null and only the horoscope title is shown.
                subscribeManager.subscribedHoroscope?.let {
                    result = context.getString(it.nameStringResId)
                }
                context.getString(R.string.settings_push_notification_horoscope)
            }
            SettingID.EVERYDAY_AIR_QUALITY -> {
                EverydayPreferences.everydayAirNotifyLocationV3?.let { result = it.name }
                context.getString(R.string.settings_push_notification_air)
            }
            SettingID.EVERYDAY_WEATHER -> {
                if (subscribeManager.isWeatherTopicSubscribed ||
                    subscribeManager.isSevereWeatherTopicSubscribed
                ) {
                    // The location name is read only when either weather topic is subscribed. A
                    // saved location therefore does not appear for an unsubscribed user.
                    result = EverydayPreferences.everydayNotifyWeatherLocation.getLocationName()
                }
                context.getString(R.string.settings_push_notification_weather)
            }
            else -> ""
        }

        // For example, title "Weather" and result "X" produce "Weather - X". An id not handled
        // above gets an empty title and, with a null result, returns "".
        return if (result != null) {
            "$title" + " - " + "$result"
        } else title
    }

    fun getEverydayDescription(): String {
        val isHoroscopeEnabled = subscribeManager.isHoroscopeTopicSubscribed
        val isOilEnabled = subscribeManager.isOilTopicSubscribed
        val isAirQualityEnabled = subscribeManager.isAirQualityTopicSubscribed
        // A severe-weather subscription alone is enough to list weather in the summary.
        val isWeatherEnabled = subscribeManager.isWeatherTopicSubscribed ||
            subscribeManager.isSevereWeatherTopicSubscribed

        // Use string builder to generate description
        val summaryBuilder = StringBuilder()
        if (isHoroscopeEnabled) {
            summaryBuilder.appendItem(R.string.settings_push_notification_horoscope)
        }

        if (isOilEnabled) {
            summaryBuilder.appendItem(R.string.settings_push_notification_oil)
        }

        if (isAirQualityEnabled) {
            summaryBuilder.appendItem(R.string.settings_push_notification_air)
        }

        if (isWeatherEnabled) {
            summaryBuilder.appendItem(R.string.settings_push_notification_weather)
        }

        // The builder is empty here, so appendItem adds no separator and the default description
        // stands alone.
        if (summaryBuilder.isEmpty()) {
            // When none is turned on, just use the default description
            summaryBuilder.appendItem(R.string.settings_push_notification_everyday_desc)
        }
        return summaryBuilder.toString()
    }

    fun getHoroscopeItem(): List<SettingAdapterData> {
        val id = SettingID.EVERYDAY_HOROSCOPE
        val title = getTitle(id)

        val description = context.getString(R.string.settings_push_notification_horoscope_description)
        val valueForAnalytics = context.getString(R.string.settings_push_notification_horoscope)
        // The horoscope row is enabled and shown whatever the subscription state. The subscription
        // shows up only through the sign appended to its title.
        val isEnabled = true
        val isShow = true

        return listOf(
            SettingTextArrowMetaData(
                id, title, description, isEnabled, isShow, valueForAnalytics
            )
        )
    }

    fun getOilItem(): List<SettingAdapterData> {
        val id = SettingID.EVERYDAY_OIL

        val title = context.getString(R.string.settings_push_notification_oil)
        val description = context.getString(R.string.settings_push_notification_oil_description)
        val isEnabled = true
        // This row passes the oil subscription state in this position, whereas the arrow rows pass
        // a constant true.
        val isShow = subscribeManager.isOilTopicSubscribed
        val valueForAnalytics = context.getString(R.string.settings_push_notification_oil)

        // The title is built directly because getTitle has no oil case and would return "".
        return listOf(SettingTextSwitchMetaData(id, title, description, isEnabled, isShow, valueForAnalytics))
    }

    fun getAirQualityItem(): List<SettingAdapterData> {
        val id = SettingID.EVERYDAY_AIR_QUALITY
        val title = getTitle(id)

        val description = context.getString(R.string.settings_push_notification_air_description)
        val valueForAnalytics = context.getString(R.string.settings_push_notification_air)
        val isEnabled = true
        val isShow = true

        return listOf(
            SettingTextArrowMetaData(
                id, title, description, isEnabled, isShow, valueForAnalytics
            )
        )
    }

    fun getWeatherItem(): List<SettingAdapterData> {
        val id = SettingID.EVERYDAY_WEATHER
        val title = getTitle(id)

        val description = context.getString(R.string.settings_push_notification_weather_description)
        val valueForAnalytics = context.getString(R.string.settings_push_notification_weather)
        val isEnabled = true
        val isShow = true

        return listOf(
            SettingTextArrowMetaData(
                id, title, description, isEnabled, isShow, valueForAnalytics
            )
        )
    }
}
