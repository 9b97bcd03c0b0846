/*
 * Builds the rows of the Life Tools settings screen as lists of SettingAdapterData, reading the
 * region flags, stored preferences, push subscription state and location permission each time a
 * list is built. getNotificationSection adds a header and then at most one status row, chosen from
 * whether push setup has finished and whether the system allows notifications. It then appends the
 * per-topic switches from getNotificationSectionSubItem, which are usable only when both of those
 * conditions hold. getToolSettingSection builds the location or air-quality row, the horoscope row
 * and an optional currency row from the region and saved choices. Apart from its constructor
 * arguments, the class keeps no state between calls.
 */
package com.yahoo.mobile.client.android.oldpilot.settings

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.isHK
import com.yahoo.mobile.client.android.abu.common.location.LocationHelper
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.everyday.common.CurrencyUtils
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.common.model.HK_AIR_QUALITY_LOCATION_DATA
import com.yahoo.mobile.client.android.abu.everyday.common.model.nameStringResId
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.notification.MessageSubscribeManager
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationItem
import com.yahoo.mobile.client.android.oldpilot.settings.SettingID.*
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingAdapterData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingSectionHeaderData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextArrowData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextCardData
import com.yahoo.mobile.client.android.oldpilot.settings.data.SettingTextSwitchData

/*
 * Setting data source of Life Tools page.
 */
class LifeToolsSettingDataSource(
    context: Context,
    val locationHelper: LocationHelper,
    private val currencyCodeList: List<String>
) : CommonSettingDataSource(context) {

    /**
     * Taiwan gets five switches: normal weather, severe weather, air quality, horoscope and oil;
     * every other region gets two: weather, using its own id and item, and horoscope. isEnable
     * sets both whether a switch can be used and whether it may be checked. For example, with
     * isEnable false and the topic subscribed, isCheck is false, so disabled switches always show
     * as off.
     */
    private fun getNotificationSectionSubItem(isEnable: Boolean): List<SettingAdapterData> {
        val list = mutableListOf<SettingAdapterData>()
        if (CommonModule.isTaiwan) {
            list.add(
                SettingTextSwitchData(
                    id = LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER,
                    title = string(R.string.newsland_life_tools_setting_notification_normal_weather_title),
                    description = string(R.string.newsland_life_tools_setting_notification_normal_weather_subtitle),
                    isEnable = isEnable,
                    isCheck = isEnable && NotificationItem.EVERYDAY_WEATHER.isSubscribed()
                )
            )
            list.add(
                SettingTextSwitchData(
                    id = LIFE_TOOLS_NOTIFICATION_SEVERE_WEATHER,
                    title = string(R.string.newsland_life_tools_setting_notification_severe_weather_title),
                    description = string(R.string.newsland_life_tools_setting_notification_severe_weather_subtitle),
                    isEnable = isEnable,
                    isCheck = isEnable && NotificationItem.EVERYDAY_WEATHER_SEVERE.isSubscribed()
                )
            )
            list.add(
                SettingTextSwitchData(
                    id = LIFE_TOOLS_NOTIFICATION_AIR_QUALITY,
                    title = string(R.string.newsland_life_tools_setting_notification_air_title),
                    description = string(R.string.newsland_life_tools_setting_notification_air_subtitle),
                    isEnable = isEnable,
                    isCheck = isEnable && NotificationItem.EVERYDAY_AIR_QUALITY.isSubscribed()
                )
            )
            // Inside with(), titleRes, descriptionRes and isSubscribed() resolve against the
            // notification item, so this row's text comes from the item rather than fixed string
            // ids.
            with(NotificationItem.EVERYDAY_HOROSCOPE) {
                list.add(
                    SettingTextSwitchData(
                        id = LIFE_TOOLS_NOTIFICATION_HOROSCOPE,
                        title = string(titleRes),
                        description = string(descriptionRes),
                        isEnable = isEnable,
                        isCheck = isEnable && isSubscribed()
                    )
                )
            }
            with(NotificationItem.EVERYDAY_OIL) {
                list.add(
                    SettingTextSwitchData(
                        id = LIFE_TOOLS_NOTIFICATION_OIL,
                        title = string(titleRes),
                        description = string(descriptionRes),
                        isEnable = isEnable,
                        isCheck = isEnable && isSubscribed()
                    )
                )
            }
        } else {
            // This row reuses the Taiwan weather title and subtitle strings but pairs them with a
            // separate SettingID and NotificationItem, so its toggle and subscription state are
            // tracked apart from Taiwan's.
            list.add(
                SettingTextSwitchData(
                    id = LIFE_TOOLS_NOTIFICATION_NORMAL_WEATHER_HK,
                    title = string(R.string.newsland_life_tools_setting_notification_normal_weather_title),
                    description = string(R.string.newsland_life_tools_setting_notification_normal_weather_subtitle),
                    isEnable = isEnable,
                    isCheck = isEnable && NotificationItem.EVERYDAY_WEATHER_HK.isSubscribed()
                )
            )
            with(NotificationItem.EVERYDAY_HOROSCOPE) {
                list.add(
                    SettingTextSwitchData(
                        id = LIFE_TOOLS_NOTIFICATION_HOROSCOPE,
                        title = string(titleRes),
                        description = string(descriptionRes),
                        isEnable = isEnable,
                        isCheck = isEnable && isSubscribed()
                    )
                )
            }
        }
        return list
    }

    /**
     * Always enabled; the check state mirrors whether location permission is granted right now, so
     * callers must rebuild this row after the permission changes to show the new state.
     */
    fun getMyLocationSetting(): SettingTextSwitchData {
        return SettingTextSwitchData(
            id = LIFE_TOOLS_MY_LOCATION,
            title = string(R.string.life_tools_setting_my_location_title),
            description = string(R.string.life_tools_setting_my_location_description),
            isEnable = true,
            isCheck = locationHelper.hasLocationPermission()
        )
    }

    override fun getNotificationSection(): List<SettingAdapterData> {
        val list = mutableListOf<SettingAdapterData>()
        list.add(
            SettingSectionHeaderData(
                LIFE_TOOLS_NOTIFICATION_HEADER,
                getString(R.string.life_tools_setting_notification_header)
            )
        )

        // These two flags pick the status row. If setup is finished and notifications are on, no
        // row is added. If setup is finished and notifications are off, the activation card is
        // added. If setup is not finished, the waiting row is added whatever the system setting
        // is.
        val isNotificationInitFinished =
            MessageSubscribeManager.getInstance().isReadyForPushTopicRequest()
        val isNotificationOn =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (isNotificationInitFinished) {
            if (!isNotificationOn) {
                list.add(
                    SettingTextCardData(
                        SettingID.LIFE_TOOLS_NOTIFICATION_DRIVER,
                        getString(R.string.settings_activate_notification),
                        getString(R.string.settings_activate_notification_desc),
                        getString(R.string.settings_activate_notification_button),
                        R.drawable.img_setting_notification_driver,
                    )
                )
            }
        } else {
            // A non-navigating info row (hasArrow false) shown while push setup is still in
            // progress.
            list.add(
                SettingTextArrowData(
                    SettingID.NOTIFICATION_INIT,
                    getString(R.string.settings_push_notification_waiting_for_initialize),
                    getString(R.string.settings_push_notification_waiting_for_initialize_desc),
                    hasArrow = false,
                    isEnable = true
                )
            )
        }
        // Switches are interactive only when both flags are true. For example, if setup is
        // finished but notifications are off, the switches under the activation card are all
        // disabled and unchecked.
        list.addAll(getNotificationSectionSubItem(isNotificationInitFinished && isNotificationOn))
        return list
    }

    /**
     * Row order is a location or air-quality row, then horoscope, then currency.
     */
    fun getToolSettingSection(): List<SettingAdapterData> {
        val list = mutableListOf<SettingAdapterData>()
        val module = CommonModule

        // The Taiwan check runs first. A region that is neither Taiwan nor HK gets no first row,
        // so its list starts with horoscope.
        if (module.isTaiwan) {
            list.add(getMyLocationSetting())
        } else if (module.app.region.isHK) {
            list.add(
                SettingTextArrowData(
                    SettingID.LIFE_TOOLS_MY_AIR_QUALITY_STATION_HK,
                    string(R.string.life_tools_setting_my_air_quality),
                    HK_AIR_QUALITY_LOCATION_DATA.firstOrNull {
                        // The saved air-quality location is matched by woeid against the HK
                        // station list. If no station matches, the description is an empty string.
                        it.woeid == EverydayPreferences.getEverydayAirLocationV3()
                    }?.name ?: "",
                    true,
                    true
                )
            )
        }

        // The horoscope row is added for every region, and its description is the name of the
        // saved horoscope sign.
        list.add(
            SettingTextArrowData(
                SettingID.LIFE_TOOLS_MY_HOROSCOPE,
                string(R.string.life_tools_setting_my_horoscope),
                context.getString(EverydayPreferences.getEverydayNotifyHoroscope().nameStringResId()),
                true,
                true
            )
        )

        // An empty currency code list skips the currency row entirely.
        if (currencyCodeList.isNotEmpty()) {
            list.add(
                SettingTextArrowData(
                    SettingID.LIFE_TOOLS_MY_PREFER_CURRENCY,
                    string(R.string.life_tools_setting_my_prefer_currency),
                    // A resource id of 0 means no known currency name
                    CurrencyUtils.getCurrencyNameStringResId(EverydayPreferences.getMyPreferCurrencyCode())
                        .takeIf { it != 0 }
                        ?.let { string(it) }
                        ?: "",
                    true,
                    true
                )
            )
        }

        return list
    }
}
