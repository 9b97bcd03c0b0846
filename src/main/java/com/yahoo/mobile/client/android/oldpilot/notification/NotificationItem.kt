/*
 * Lists the notification topics shown as settings toggles, and for each one how to read its
 * subscription state from MessageSubscribeManager and how to change it. Each entry pairs title and
 * description string resources with an isSubscribed lambda and a switcher function. Callers pass
 * the wanted state, a container for toasts and an optional callback that receives whether the
 * change succeeded. The non-empty switchers make an asynchronous request, move to the foreground
 * activity's UI thread, report the outcome and save preferences where needed. They then show a
 * toast through the two shared helpers at the end of the file.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

import android.view.ViewGroup
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.utils.ConnectivityUtil
import com.yahoo.mobile.client.android.abu.common.utils.FujiToastUtils
import com.yahoo.mobile.client.android.abu.common.utils.ToastType
import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * requiredLogin defaults to false, and every entry here passes false. In switcher, parentView is
 * only used as the toast container, and setToggleIsEnabled receives the success flag.
 */
enum class NotificationItem(
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    val requiredLogin: Boolean = false,
    val isSubscribed: () -> Boolean,
    val switcher: (enable: Boolean, parentView: ViewGroup, setToggleIsEnabled: ((Boolean) -> Unit)?) -> Unit
) {
    EVERYDAY_HOROSCOPE(
        titleRes = R.string.notification_driver_everydaycard_horoscope_title,
        descriptionRes = R.string.notification_driver_everydaycard_horoscope_description,
        requiredLogin = false,
        isSubscribed = { MessageSubscribeManager.getInstance().isHoroscopeTopicSubscribed() },
        switcher = ::switchHoroscope
    ),
    EVERYDAY_OIL(
        titleRes = R.string.notification_driver_everydaycard_oil_title,
        descriptionRes = R.string.notification_driver_everydaycard_oil_description,
        requiredLogin = false,
        isSubscribed = { MessageSubscribeManager.getInstance().isOilTopicSubscribed() },
        switcher = ::switchOil
    ),
    /**
     * This entry and EVERYDAY_WEATHER_HK share strings and the same isSubscribed check. Only the
     * HK entry's switcher sends a request; this one uses a no-op.
     */
    EVERYDAY_WEATHER(
        titleRes = R.string.notification_driver_everydaycard_weather_title,
        descriptionRes = R.string.notification_driver_everydaycard_weather_description,
        requiredLogin = false,
        isSubscribed = { MessageSubscribeManager.getInstance().isWeatherTopicSubscribed() },
        switcher = ::ignoreWeatherSwitch
    ),
    EVERYDAY_WEATHER_HK(
        titleRes = R.string.notification_driver_everydaycard_weather_title,
        descriptionRes = R.string.notification_driver_everydaycard_weather_description,
        requiredLogin = false,
        isSubscribed = { MessageSubscribeManager.getInstance().isWeatherTopicSubscribed() },
        switcher = ::switchWeather
    ),
    EVERYDAY_WEATHER_SEVERE(
        titleRes = R.string.notification_driver_everydaycard_weather_severe_title,
        descriptionRes = R.string.notification_driver_everydaycard_weather_severe_description,
        requiredLogin = false,
        isSubscribed = { MessageSubscribeManager.getInstance().isSevereWeatherTopicSubscribed() },
        switcher = ::switchSevereWeather
    ),
    EVERYDAY_AIR_QUALITY(
        titleRes = R.string.notification_driver_everydaycard_air_quality_title,
        descriptionRes = R.string.notification_driver_everydaycard_air_quality_description,
        requiredLogin = false,
        isSubscribed = { MessageSubscribeManager.getInstance().isAirQualityTopicSubscribed() },
        switcher = ::ignoreAirQualitySwitch
    )
}

private fun switchOil(
    enable: Boolean,
    parentView: ViewGroup,
    setToggleIsEnabled: ((Boolean) -> Unit)?
) {
    // The result arrives in a callback, and the UI work goes through the current foreground
    // activity. If no activity is in the foreground, the toggle update and the toast are both
    // skipped.
    MessageSubscribeManager.getInstance().subscribeOilTopic(
        enable,
        true
    ) { isSuccess ->
        CommonModule.currentForegroundActivityRef?.get()?.runOnUiThread {
            // Reports the outcome so the caller can set the toggle state; a null callback is
            // skipped.
            setToggleIsEnabled?.invoke(isSuccess)

            if (!isSuccess) {
                handleUnOrSubscriptionFail(parentView)
            } else {
                showSubscriptionSuccess(
                    CommonModule.application.getString(R.string.oil_price_notify),
                    enable,
                    parentView
                )
            }
        }
    }
}

private fun switchHoroscope(
    enable: Boolean,
    parentView: ViewGroup,
    setToggleIsEnabled: ((Boolean) -> Unit)?
) {
    // Shared completion for both directions. It passes the result to the caller, then shows the
    // failure toast or the success toast with the horoscope title.
    val notificationItemToggle: (Boolean) -> Unit = { isSuccess ->
        setToggleIsEnabled?.invoke(isSuccess)

        if (!isSuccess) {
            handleUnOrSubscriptionFail(parentView)
        } else {
            showSubscriptionSuccess(
                CommonModule.application.getString(R.string.horoscope_notify_title),
                enable,
                parentView
            )
        }
    }
    // Subscribing reuses the saved horoscope choice and writes it back only on success, so a
    // failed request leaves the preferences unchanged.
    if (enable) {
        val horoscope = EverydayPreferences.getEverydayNotifyHoroscope()
        MessageSubscribeManager.getInstance().subscribeHoroscopeTopic(
            horoscope,
            true
        ) { isSuccess ->
            CommonModule.currentForegroundActivityRef?.get()?.runOnUiThread {
                if (isSuccess) EverydayPreferences.saveEverydayNotifyHoroscope(horoscope)
                notificationItemToggle(isSuccess)
            }
        }
    } else {
        // Unlike the subscribe path, the unsubscribe request itself is issued from the UI thread,
        // and the shared completion is handed to the manager unchanged.
        CommonModule.currentForegroundActivityRef?.get()?.runOnUiThread {
            MessageSubscribeManager.getInstance().unsubscribeHoroscopeTopic(true, notificationItemToggle)
        }
    }
}

private fun switchWeather(
    enable: Boolean,
    parentView: ViewGroup,
    setToggleIsEnabled: ((Boolean) -> Unit)?
) {
    // The city id is read before the request, so the value saved on success is the one that was
    // current when the toggle was flipped.
    val cityId = EverydayPreferences.getEverydayNotifyWeatherLocationId()
    // If no topic matches the WEATHER alias, let is skipped: no request is sent, the callback is
    // never invoked and no toast appears.
    MessageSubscribeManager.getInstance().topicListProvider.getPushTopicByAlias(TopicListProvider.TopicAlias.WEATHER)?.let {
        MessageSubscribeManager.getInstance().requestSubscriptionChange(it, enable) {
            CommonModule.currentForegroundActivityRef?.get()?.runOnUiThread {

                setToggleIsEnabled?.invoke(it)

                if (!it) {
                    handleUnOrSubscriptionFail(parentView)
                } else {
                    // The location is saved only when enabling succeeds; a successful unsubscribe
                    // leaves the stored id as it was.
                    if (enable) EverydayPreferences.saveEverydayNotifyWeatherLocationId(cityId)
                    showSubscriptionSuccess(
                        CommonModule.application.getString(R.string.weather_notify_title),
                        enable,
                        parentView
                    )
                }
            }
        }
    }
}

/**
 * No-op: toggling this item sends no request and never calls setToggleIsEnabled, so the caller
 * gets no completion.
 */
private fun ignoreWeatherSwitch(
    enable: Boolean,
    parentView: ViewGroup,
    setToggleIsEnabled: ((Boolean) -> Unit)?
) {
}

private fun ignoreAirQualitySwitch(
    enable: Boolean,
    parentView: ViewGroup,
    setToggleIsEnabled: ((Boolean) -> Unit)?
) {
}

private fun switchSevereWeather(
    enable: Boolean,
    parentView: ViewGroup,
    setToggleIsEnabled: ((Boolean) -> Unit)?
) {

}

internal fun handleUnOrSubscriptionFail(toastContainer: ViewGroup? = null) {
    // Picks the message by connectivity. When connected, the failure is reported with the
    // loading-error text; otherwise the no-network text is shown.
    val toastError = if (ConnectivityUtil.isConnected()) {
        CommonModule.application.getString(R.string.settings_error_loading)
    } else {
        CommonModule.application.getString(R.string.common_error_device_no_network)
    }
    FujiToastUtils.showMessage(toastError, ToastType.FAIL, toastContainer)
}

internal fun showSubscriptionSuccess(notifyTopic: String, isSubscribed: Boolean, toastContainer: ViewGroup? = null) {
    // Returns without a toast when no activity is in the foreground.
    val activity = CommonModule.currentForegroundActivityRef.get() ?: return

    val message = activity.run {
        // isSubscribed is the requested state, not a queried one. For example, a successful
        // disable of oil formats unsubscribed_notify with the oil title as its argument.
        getString(if (isSubscribed) R.string.subscribed_notify else R.string.unsubscribed_notify, notifyTopic)
    }
    FujiToastUtils.showMessage(
        message, ToastType.SUCCESS_POSITIVE, toastContainer
    )
}
