/*
 * Turns a WeatherCard model into the text, icons and five forecast rows shown on the weather card,
 * and runs the card's location-hint, location-setting and notification-setting flows. A Context
 * taken at construction serves resource lookups and activity launches. Setting pages are opened
 * through HostPage, and their results return to processSettingResult or
 * processNotificationSettingResult. Those methods write EverydayPreferences, change topic
 * subscriptions, and then ask the host to reload or refresh the card.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString
import android.text.TextUtils
import android.text.format.DateUtils
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.yahoo.mobile.client.android.abu.core.AbuActivityLifeCycleCallbasks
import com.yahoo.mobile.client.android.abu.core.i13n.Yi13nParam
import com.yahoo.mobile.client.android.abu.core.utils.ToastType
import com.yahoo.mobile.client.android.abu.core.utils.resolvePackageName
import com.yahoo.mobile.client.android.abu.core.utils.toast
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.Logger
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.model.LocationData
import com.yahoo.mobile.client.android.home.everydayplus.model.WeatherCard
import com.yahoo.mobile.client.android.home.everydayplus.model.getLocationByIndex
import com.yahoo.mobile.client.android.home.everydayplus.model.toEverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.model.toEverydaySettingItemArray
import com.yahoo.mobile.client.android.home.everydayplus.ui.EverydayCardUiUtils
import com.yahoo.mobile.client.android.home.everydayplus.ui.WeatherLocation
import com.yahoo.mobile.client.android.home.everydayplus.ui.WeatherUiHelper
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.EverydayCardViewPresenter
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.HostPage
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.LBSHandler
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.SingleUpdateCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.cardview.WeatherCardView
import com.yahoo.mobile.client.android.home.everydayplus.ui.setting.EverydayNotifySettingActivity
import com.yahoo.mobile.client.android.home.everydayplus.ui.setting.EverydaySettingActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Presenter for one weather card. settingList holds the location choices offered on the location
 * setting page, and the index that page returns is resolved against this list.
 */
class WeatherCardViewPresenterImpl(
    val weatherCard: WeatherCard,
    private val settingList: List<LocationData>
) : WeatherCardView.WeatherCardViewPresenter, LBSHandler, SingleUpdateCard {

    /**
     * Assigned once in init, from the current activity or else the application context. Many
     * members dereference it with !!, so they need it to be non-null.
     */
    private var context: Context? = null

    /**
     * Index 0 is today's entry and feeds the current high and low; forecast rows start at index 1.
     */
    private val weatherForecasts: List<WeatherCard.WeatherForecast>

    /**
     * Built on first use from WeatherLocation names in declaration order, so a position in this
     * list is also a WeatherLocation ordinal. processNotificationSettingResult relies on this when
     * it indexes WeatherLocation.values() with the returned index.
     */
    private val weatherLocationList: List<String> by lazy { createWeatherLocationList() }

    /**
     * Reusable Date that dateFormat overwrites on every call, so after a call it holds the last
     * formatted time.
     */
    private val dataObj: Date
    /**
     * Time of construction, used as the start point for padded forecast dates.
     */
    private val dateToday: Date

    private val simpleDateFormat: SimpleDateFormat

    init {
        context = AbuActivityLifeCycleCallbasks.currentActivity ?: AbuActivityLifeCycleCallbasks.application.applicationContext

        dataObj = Date()
        dateToday = Date()

        // Month/day with no leading zeros in a fixed GMT+8 zone whatever the device zone is, for
        // example "3/7".
        simpleDateFormat = SimpleDateFormat("M/d").apply {
            timeZone = TimeZone.getTimeZone("GMT+8")
        }

        weatherForecasts = weatherCard.weatherForecasts
    }

    override val id
        get() = weatherCard.id

    override val title: String
        get() = weatherCard.displayName ?: ""

    override val shareUrl: String
        get() = weatherCard.shareUrl ?: ""

    /**
     * Uses city when userLocation is null or empty.
     */
    override fun getCurrentLocationText(): String = if (weatherCard.userLocation.isNullOrEmpty()) weatherCard.city else weatherCard.userLocation

    override fun getCurrentTemp(): String = "${weatherCard.temp}°C"

    override fun getCurrentWeatherImgRes(): Int = WeatherUiHelper.getWeatherIconResource(context, weatherCard.code, true)

    /**
     * Reads index 0 directly, so the card needs at least one forecast entry.
     */
    override fun getCurrentMaxTemp(): String = "${weatherCard.weatherForecasts[0].tempHigh}°"

    override fun getCurrentMinTemp(): String = "${weatherCard.weatherForecasts[0].tempLow}°"

    override fun getPrecipitationImgRes(): Int = WeatherUiHelper.getRainProbabilityIcon(context, weatherCard.pop)

    override fun getPrecipitationText(): String = "${weatherCard.pop}%"

    override val url: String
        get() = weatherCard.anchorUrl ?: ""

    override val label: String
        get() = weatherCard.label ?: ""

    /**
     * Always returns five rows. Rows take real data while forecast entries exist from index 1
     * onward. After that, each row moves the date and weekday on by one day from the previous row
     * and shows "-" temperatures with the icon for an empty code.
     */
    override fun getForecastValues(): List<WeatherForecastPresent> {
        val weatherForecastPresentList = ArrayList<WeatherForecastPresent>()
        var tempDate = dateToday.time
        // Calendar weekday of the device, 1 for Sunday through 7 for Saturday. It is used only if
        // no real entry overwrites it before padding starts.
        var wDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        for (i in 1..5) {
            var date: String
            var tempWday = ""
            var tomorrow = ""
            val codeRes: Int
            var tempHigh = ""
            var tempLow = ""
            if (i < weatherForecasts.size) {
                tempDate = weatherForecasts[i].dateUnix.toLong() * 1000
                date = dateFormat(tempDate)

                tempWday = weatherForecasts[i].wday
                // Keeps wDay in step with the last real row so padded rows continue from it. A
                // non-numeric wday makes parseInt throw NumberFormatException.
                wDay = Integer.parseInt(tempWday)
                tempWday = " (${WeatherUiHelper.getWeekDayShort(context, tempWday)}) "

                codeRes = WeatherUiHelper.getWeatherIconResource(context, weatherForecasts[i].code, false)
                tempHigh = "${weatherForecasts[i].tempHigh}°"
                tempLow = "${weatherForecasts[i].tempLow}°"
            } else {
                // Steps one day past the previous row's date, whether that row was real or padded.
                tempDate += DateUtils.DAY_IN_MILLIS
                wDay += 1

                date = dateFormat(tempDate)
                // Wraps the counter back into 1..7: 7 gives 0+7=7, 8 gives 1+0=1, and 12 gives
                // 1+4=5. Within five rows the counter goes no higher than 12, so the wrap always
                // lands in range.
                tempWday = " (${WeatherUiHelper.getWeekDayShort(context, (wDay / 8 + (wDay % 8)).toString())}) "

                codeRes = WeatherUiHelper.getWeatherIconResource(context, "", false)
                tempHigh = "-"
                tempLow = "-"
            }

            // The first row, forecast index 1, has its weekday label replaced by the "tomorrow"
            // string.
            if (i == 1) {
                tomorrow = context!!.resources.getString(R.string.everyday_weather_tomorrow)
                tempWday = tomorrow
            }

            // <date, wday, iconCode, tempHigh, tempLow>
            weatherForecastPresentList.add(WeatherForecastPresent(date, tempWday, codeRes, tempHigh, tempLow))
        }

        return weatherForecastPresentList
    }


    /**
     * Sets the shared Date to the given millis and formats it with the M/d GMT+8 formatter.
     */
    private fun dateFormat(time: Long): String {
        dataObj.time = time

        return simpleDateFormat.format(dataObj.time)
    }

    /**
     * True only when the weather alerts feature flag is on and the alert list is non-empty.
     */
    override fun hasSpecialWeatherAlert(): Boolean = HomeModuleConfiguration.feature.weather.alerts && getSpecialWeatherAlerts().isNotEmpty()

    override fun getSpecialWeatherAlerts(): List<String> = weatherCard.alerts

    override fun getWeatherAlerts(): List<WeatherCard.WeatherAlert> = weatherCard.weatherAlerts

    /**
     * Resolves the two gradient colours on every read, so context must be non-null.
     */
    override val iGShareColorStringArray: Array<String>
        get() = arrayOf(
        getColorString(ContextCompat.getColor(context!!, R.color.dark_blue_gradient_start)),
        getColorString(ContextCompat.getColor(context!!, R.color.dark_blue_gradient_end))
    )

    /**
     * Falls back to the "more info" string when moreWording is null or empty. It then appends "・",
     * the last-update label, a space, and tsUpdate as formatted by EverydayCardUiUtils.
     */
    override val moreWording: String
        get() {
        var moreWording = weatherCard.moreWording
        if (TextUtils.isEmpty(moreWording)) {
            moreWording = context!!.getString(R.string.everyday_more_info)
        }
        val updateTime = EverydayCardUiUtils.getUpdateTimeString(weatherCard.tsUpdate)
        moreWording += "・" + context!!.getString(R.string.everyday_last_update) + " " + updateTime
        return moreWording
    }

    override val userPreferenceId: String
        get() = weatherCard.userPreferenceId

    // LBS
    override val status: LBSHandler.HintStatus

        get() =
            if (EverydayPreferences.getEverydayWeatherLocationId(HomeModuleConfiguration.getRegion()) != "MY_LOCATION")
                /**
                 * The location hint is shown only when the stored weather location id for the
                 * region is "MY_LOCATION".
                 */
                LBSHandler.HintStatus.NO_NEED
            else
                LBSHandler.HintStatus.DEFAULT

    override fun getLocationHintText(needPermission: Boolean): SpannableString =
        EverydayCardUiUtils.getLocationHintText(context!!, needPermission)

    /**
     * With isPermission true, opens this app's details page in system settings so the user can
     * grant permission. Otherwise it opens the device location settings. FLAG_ACTIVITY_NEW_TASK is
     * added because context may be the application context rather than an activity.
     */
    override fun onLocationHintClick(isPermission: Boolean) {
        if (isPermission) {
            context?.let {
                val appPackageName = context!!.resolvePackageName()
                val appSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", appPackageName, null))
                it.startActivity(appSettingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } else {
            context?.let {
                val mIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                it.startActivity(mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    // notification
    override val isNotificationEnabled: Boolean
        get() = HomeModuleConfiguration.feature.weather.enableNotification

    /**
     * True if either the weather topic or the severe-weather topic is subscribed. False when no
     * subscribe manager is configured.
     */
    override val isSubscribed: Boolean
        get() {
            HomeModuleConfiguration.topicSubscribeManager?.let {
                return it.isWeatherTopicSubscribed || it.isSevereWeatherTopicSubscribed
            }
            return false
        }

    /**
     * Opens the notification setting page with the stored notify location preselected. Its result
     * is routed to processNotificationSettingResult. Shows a toast instead when the subscribe
     * manager is absent, and always returns false.
     */
    override fun switchNotification(hostPage: HostPage): Boolean {
        HomeModuleConfiguration.topicSubscribeManager?.let {
            val isWeatherSubscribed =it.isWeatherTopicSubscribed
            val isSevereTopicSubscribed = it.isSevereWeatherTopicSubscribed

            val everydayNotifyWeatherLocationId = EverydayPreferences.everydayNotifyWeatherLocationId
            val locationList = weatherLocationList
            // Matches the stored notify location id against each WeatherLocation woeid. When
            // nothing matches, indexOf returns -1 and the preselection falls back to 0, as it also
            // does when neither topic is subscribed.
            val location = WeatherLocation.values().find { it.woeid == everydayNotifyWeatherLocationId }
            val position = locationList.indexOf(location?.locationName)

            val intent = EverydayNotifySettingActivity.getIntent(
                context!!,
                EverydayNotifySettingActivity.EverydayNotifyType.WEATHER,
                weatherLocationList.toEverydaySettingItemArray(),
                if (position < 0 || (!isWeatherSubscribed && !isSevereTopicSubscribed)) 0 else position,
                isWeatherSubscribed,
                isSevereTopicSubscribed)

            hostPage.openSettingPage(intent, this, {
                processNotificationSettingResult(it, hostPage)
            }, null)
        } ?: run {
            context?.toast(R.string.everyday_topic_subscribe_manager_is_not_ready)
        }

        return false
    }

    // Setting
    override fun getNotificationSettingList(): Array<EverydaySettingItem> = weatherLocationList.toEverydaySettingItemArray()

    /**
     * Builds the location setting intent with choices from settingList, the saved selection, an
     * i13n bundle of type and id, and the weather LBS feature flag.
     */
    override fun getSettingIntent(): Intent =
        EverydaySettingActivity.getIntent(context!!,
            context!!.getString(R.string.everyday_setting_title_location),
            context!!.getString(R.string.everyday_setting_desc_weather),
            settingList.map{ it.toEverydaySettingItem() }.toTypedArray(),
            EverydayPreferences.getEverydayWeatherLocation(),
            bundleOf("type" to i13nType, "id" to i13nId),
            HomeModuleConfiguration.feature.weather.lbs)

    /**
     * Acts only when the result carries both a choice index and a payload. It saves the index, the
     * resolved woeid and the weather cookie before asking the host to reload the card, then logs
     * and shows a confirmation snack bar.
     */
    override fun processSettingResult(result: Intent?, hostPage: HostPage) {
        result?.run {
            EverydaySettingActivity.extractChoiceIndexFromResult(result)?.let {
                val logPayload = EverydaySettingActivity.extractPayloadFromResult(result)

                logPayload?.let { payload ->
                    EverydayPreferences.saveEverydayWeatherLocation(it)
                    val location = settingList.getLocationByIndex(it)
                    val locationId = location.woeid
                    EverydayPreferences.saveEverydayWeatherLocationId(locationId)
                    WeatherCard.setWeatherCookie(locationId)

                    hostPage.reloadCard(this@WeatherCardViewPresenterImpl)

                    val locationChangeMsg = context!!.getString(R.string.location_changed)

                    Logger.logSettingResult(payload, location.name)
                    hostPage.showSnackBarMessage(locationChangeMsg, ToastType.SUCCESS)
                }
            }
        }
    }

    /**
     * A missing result_has_changed extra defaults to true, so only an explicit false skips
     * processing.
     */
    private fun processNotificationSettingResult(intent: Intent?, hostPage: HostPage) {
        if (intent == null || !intent.getBooleanExtra("result_has_changed", true)) {
            return
        }

        // Works out the currently subscribed severe topic id from preferences before they are
        // overwritten below. Moving this after the save would compare against the new location and
        // miss the unsubscribe.
        val oldUnsubscribeTopicId = if (EverydayPreferences.everydayNotifySevereWeatherSwitch) HomeModuleConfiguration.everydayTopicManager.createTwSevereWeatherTopicId(EverydayPreferences.everydayNotifyWeatherLocationId) else null

        val switchScience = intent.getBooleanExtra("result_enabled", false)
        val severeWeatherSwitch = intent.getBooleanExtra("result_enabled_secondary", false)
        // The page must return a valid index. The -1 default would make the enum lookup below
        // throw.
        val severeWeatherLocationIndex = intent.getIntExtra("result_index", -1)

        // Valid because the indexes sent to the page come from weatherLocationList, which follows
        // enum order.
        val location = WeatherLocation.values()[severeWeatherLocationIndex]
        val oldSevereWeatherLocationId = EverydayPreferences.everydayNotifyWeatherLocationId
        EverydayPreferences.saveEverydayNotifyWeatherLocationId(location.woeid)
        EverydayPreferences.saveEverydayNotifySevereWeatherSwitch(severeWeatherSwitch)

        HomeModuleConfiguration.topicSubscribeManager?.let {
            val isWeatherSubscribed =it.isWeatherTopicSubscribed
            it.subscribeWeatherTopic(switchScience, true)
            // The confirmation is shown only when the subscribed state or the notify location
            // actually changed.
            if (isWeatherSubscribed != switchScience || oldSevereWeatherLocationId != location.woeid) {
                handleNotificationActionComplete(hostPage, false, switchScience)
            }

            // Severe alerts on: nothing happens if the topic id is unchanged. Otherwise the old
            // topic is unsubscribed first, and the new one is subscribed only if the unsubscribe
            // reports success; with no old topic it subscribes at once.
            if (severeWeatherSwitch) {
                HomeModuleConfiguration.everydayTopicManager.createTwSevereWeatherTopicId(location.woeid).let { newSubscribedTopicId ->
                    if (newSubscribedTopicId != oldUnsubscribeTopicId) {
                        val newSubscribeTopicAction = {
                            it.subscribeExtensionTopic(newSubscribedTopicId) {
                                handleNotificationActionComplete(hostPage, true, true)
                            }
                        }

                        if (oldUnsubscribeTopicId != null) {
                            it.unsubscribeExtensionTopic(oldUnsubscribeTopicId) {
                                if (it) {
                                    newSubscribeTopicAction()
                                }
                            }
                        } else {
                            newSubscribeTopicAction()
                        }
                    }
                }
            } else {
                // Severe alerts off: unsubscribes the previously subscribed topic, and shows the
                // confirmation only when the unsubscribe succeeds.
                if (oldUnsubscribeTopicId != null) {
                    it.unsubscribeExtensionTopic(oldUnsubscribeTopicId) {
                        if (it) {
                            handleNotificationActionComplete(hostPage, true, false)
                        }
                    }
                }
            }
        }


        // Refreshes right away. The asynchronous completion callbacks refresh again through
        // handleNotificationActionComplete.
        hostPage.refreshUIForData(this)
    }

    /**
     * Refreshes the card, shows a subscribe or unsubscribe snack bar for the regular or severe
     * type, and logs the action. The log line dereferences context with !!.
     */
    internal fun handleNotificationActionComplete(hostPage: HostPage, isSevere: Boolean, isSubscribe: Boolean) {
        hostPage.refreshUIForData(this)

        context?.let{
            val type = ToastType.SUCCESS
            val typeStr = it.getString(if (isSevere) R.string.weather_severe_notify else R.string.weather_notify)
            val messageWeather = EverydayCardUiUtils.getSubscriptionSnackBarString(it, typeStr, isSubscribe)
            hostPage.showSnackBarMessage(messageWeather, type)
        }

        Logger.logNotification(weatherCard.id, weatherCard.id, context!!.getString(if (isSubscribe) R.string.everyday_send_notify else R.string.everyday_no_notify))
    }

    /**
     * Location names in WeatherLocation declaration order.
     */
    private fun createWeatherLocationList(): MutableList<String> = mutableListOf<String>().apply {
        addAll(WeatherLocation.values().map{ it.locationName })
    }

    // Logger
    override val i13nType: String
        get() = "weather_v2"

    override val i13nId: String
        get() = "weather"

    /**
     * Does nothing when moreUrl is null. Otherwise it launches the URL through launchHelper if one
     * is set, and logs the click with its position either way.
     */
    override fun openMoreInfoPage(pos: Int) {
        weatherCard.moreUrl?.let{
            HomeModuleConfiguration.launchHelper?.launchUrl(it)

            Logger.logCardEvent(Yi13nParam.EVENT_UTILITY_CARD_CLICK, pos, i13nType, it)
        }
    }

    /**
     * Always false, so any other presenter counts as holding different data.
     */
    override fun <M : EverydayCardViewPresenter> isSameData(cardPresenter: M?): Boolean = false

    override fun updateCard(presenter: EverydayCardViewPresenter) {
    }

    /**
     * One display row of the forecast list, with strings already formatted and the icon as a
     * resource id.
     */
    data class WeatherForecastPresent(
        val date: String,
        val wday: String,
        val codeRes: Int,
        val tempHigh: String,
        val tempLow: String
    )

}
