/*
 * Displays a weather card with current conditions, a five-day forecast, up to two alert rows, a
 * row of special alert icons beside the location name and an optional location hint. inflateLayout
 * must run first, because it fills the lateinit view references that every other method reads.
 * updateUiInner then copies display-ready strings and drawable ids from the nullable cardPresenter
 * into those views and ends by deciding whether the hint shows. Clicks on alerts, the hint and the
 * location name go back to the presenter, with the setting page opened through hostPage.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.cardview

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.abu.common.view.DrawableTextView
import com.yahoo.mobile.client.android.abu.everyday.EverydayConfiguration
import com.yahoo.mobile.client.android.abu.everyday.R
import com.yahoo.mobile.client.android.abu.everyday.common.model.EverydaySettingItem
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.model.WeatherCard
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.WeatherUiHelper
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.viewmodel.WeatherCardViewPresenterImpl

class WeatherCardView(context: Context, hostPage: HostPage) : EverydayCardView<WeatherCardView.WeatherCardViewPresenter>(context, hostPage) {
    /**
     * Contract the card reads from; the status checked in setHintTextView is not declared here and
     * so comes from one of the extended interfaces.
     */
    interface WeatherCardViewPresenter: EverydayCardViewPresenter, SubscriptionHandler, LBSHandler {
        val currentLocationText: String
        @get:DrawableRes
        val precipitationImgRes: Int
        val precipitationText: String
        val currentTemp: String
        val currentRawTemp: Int
        val currentMaxTemp: String
        val currentMinTemp: String
        @get:DrawableRes
        val currentWeatherImgRes: Int
        /**
         * Only the first two entries are shown, because there are two alert rows; extra entries
         * are ignored and missing ones hide their row.
         */
        val weatherAlerts: List<WeatherCard.WeatherAlert>
        val notificationSettingList: Array<EverydaySettingItem>
        /**
         * updateUiInner indexes this list from 0 to 4, so it needs at least five entries or the
         * update throws IndexOutOfBoundsException.
         */
        val forecastValues: List<WeatherCardViewPresenterImpl.WeatherForecastPresent>
        val specialWeatherAlerts: List<String>

        fun hasSpecialWeatherAlert(): Boolean
        /**
         * needPermission is true when the app lacks location permission and false when location
         * services are turned off.
         */
        fun getLocationHintText(needPermission: Boolean): SpannableString
        fun handleWeatherAlertsClick(url: String)
        fun processSettingResult(result: Intent?, hostPage: HostPage)
        fun onLocationHintClick(isPermission: Boolean)

        val settingIntent: Intent

        val isNotificationEnabled: Boolean
    }

    private lateinit var ivPrecipitation: ImageView
    private lateinit var tvPrecipitation: TextView
    private lateinit var tvCurrentTemp: TextView
    private lateinit var ivCurrentWeather: ImageView
    private lateinit var tvCurrentMaxTemp: TextView
    private lateinit var tvCurrentMinTemp: TextView
    /**
     * Besides showing the location name, this view anchors the special alert icon row and is also
     * the view stored in settingView.
     */
    lateinit var tvLocation: DrawableTextView
    private lateinit var tvDates: List<TextView>
    private lateinit var tvWeekDays: List<TextView>
    /**
     * Each inner list holds the high temperature view at index 0 and the low at index 1 for one
     * forecast day.
     */
    private lateinit var tvTempValus: List<List<TextView>>
    private lateinit var ivCodes: List<ImageView>
    private lateinit var vAlerts: List<View>
    private lateinit var settingView: View

    private lateinit var tvLocationHint: TextView

    // Row of special alert icons, added next to the location name on first use
    private val llAlertIconContainer by lazy {
        // Built on first access from updateSpecialAlertIcon, so tvLocation must already be bound
        // and its parent must be a ConstraintLayout for these layout params to apply.
        val llContainer = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
        }
        (tvLocation.parent as ViewGroup).addView(llContainer, ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
            // The top and bottom constraints together with MATCH_CONSTRAINT height make the row
            // span tvLocation's height, placed just after its end edge.
            topToTop = tvLocation.id
            bottomToBottom = tvLocation.id
            startToEnd = tvLocation.id
            marginStart = llContainer.resources.getDimensionPixelSize(
                    R.dimen.everyday_weather_hk_margin_between_name_and_alerts)
        })
        llContainer
    }
    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the caller gets the inflated view and decides where to attach
        // it.
        return inflater.inflate(R.layout.view_everyday_weather, container, false).apply {
            tvLocation = findViewById(R.id.tvLocation)
            ivPrecipitation = findViewById(R.id.ivPrecipitation)
            tvPrecipitation = findViewById(R.id.tvPrecipitation)
            ivCurrentWeather = findViewById(R.id.ivCurrentWeather)
            tvCurrentTemp = findViewById(R.id.tvCurrentTemp)
            tvCurrentMaxTemp = findViewById(R.id.tvCurrentMax)
            tvCurrentMinTemp = findViewById(R.id.tvCurrentMin)
            tvLocationHint = findViewById(R.id.description)
            // This looks up the same id as tvLocation, so tapping the location name opens the
            // setting page, but only while the configuration flag enables it.
            settingView = findViewById(R.id.tvLocation)
            if (EverydayConfiguration.feature.weather.enableSetting) {
                settingView.setOnClickListener { onSettingClick(this@WeatherCardView, it) }
            }
            // List order matters: the view at index i shows forecastValues[i], so day 1 pairs with
            // index 0.
            tvDates = mutableListOf(
                    findViewById(R.id.tvDate1),
                    findViewById(R.id.tvDate2),
                    findViewById(R.id.tvDate3),
                    findViewById(R.id.tvDate4),
                    findViewById(R.id.tvDate5)
            )
            tvWeekDays = mutableListOf(
                    findViewById(R.id.tvDateDesc1),
                    findViewById(R.id.tvDateDesc2),
                    findViewById(R.id.tvDateDesc3),
                    findViewById(R.id.tvDateDesc4),
                    findViewById(R.id.tvDateDesc5)
            )
            tvTempValus = mutableListOf(
                    listOf(findViewById(R.id.tvTempMax1), findViewById(R.id.tvTempMin1)),
                    listOf(findViewById(R.id.tvTempMax2), findViewById(R.id.tvTempMin2)),
                    listOf(findViewById(R.id.tvTempMax3), findViewById(R.id.tvTempMin3)),
                    listOf(findViewById(R.id.tvTempMax4), findViewById(R.id.tvTempMin4)),
                    listOf(findViewById(R.id.tvTempMax5), findViewById(R.id.tvTempMin5))
            )
            ivCodes = mutableListOf(
                    findViewById(R.id.ivWeather1),
                    findViewById(R.id.ivWeather2),
                    findViewById(R.id.ivWeather3),
                    findViewById(R.id.ivWeather4),
                    findViewById(R.id.ivWeather5)
            )
            // Each alert row has its own title and description children, which updateUiInner looks
            // up by id.
            vAlerts = mutableListOf(findViewById(R.id.alert0), findViewById(R.id.alert1))
        }
    }

    override fun updateUiInner() {
        // With no presenter the whole block is skipped, yet setHintTextView still runs; there the
        // null status fails the DEFAULT check, so the hint is hidden.
        cardPresenter?.let { realPresenter ->
            tvLocation.text = realPresenter.currentLocationText
            with (ivPrecipitation) { setImageResource(realPresenter.precipitationImgRes) }
            tvPrecipitation.text = realPresenter.precipitationText
            tvCurrentTemp.text = realPresenter.currentTemp
            tvCurrentMaxTemp.text = realPresenter.currentMaxTemp
            tvCurrentMinTemp.text = realPresenter.currentMinTemp
            with (ivCurrentWeather) { setImageResource(realPresenter.currentWeatherImgRes) }
            // The five date views drive the loop, so the other per-day lists and forecastValues
            // must hold at least as many entries.
            tvDates.forEachIndexed { index, tvDate ->
                tvDate.text = realPresenter.forecastValues[index].date
                tvWeekDays[index].text = realPresenter.forecastValues[index].wday
                tvTempValus[index][0].text = realPresenter.forecastValues[index].tempHigh
                tvTempValus[index][1].text = realPresenter.forecastValues[index].tempLow
                with (ivCodes[index]) { setImageResource(realPresenter.forecastValues[index].codeRes) }
            }
            // With one alert, row 0 is filled and shown and row 1 is hidden; with three alerts,
            // the third never appears.
            vAlerts.forEachIndexed { index, view ->
                if (index < realPresenter.weatherAlerts.size) {
                    view.findViewById<TextView>(R.id.title).text = realPresenter.weatherAlerts[index].title
                    view.findViewById<TextView>(R.id.description).text = realPresenter.weatherAlerts[index].description
                    // The url is captured per row, so each row's click sends its own link.
                    val url = realPresenter.weatherAlerts[index].url
                    view.isVisible = true
                    view.setOnClickListener { onWeatherAlertClick(realPresenter, url, it) }
                } else {
                    view.isVisible = false
                }
            }
            updateSpecialAlertIcon()
            // When notifications are enabled this sets the view visible, and when they are
            // disabled it sets it gone; nothing happens if ivNotify is null.
            ivNotify?.isGone = !realPresenter.isNotificationEnabled
        }
        setHintTextView()
    }

    /**
     * The result callback passes the returned Intent, which may be null, to processSettingResult
     * together with the same hostPage.
     */
    private fun onSettingClick(view: WeatherCardView, it: View) {
        view.cardPresenter?.let { realPresenter ->
            view.hostPage.openSettingPage(realPresenter.settingIntent, realPresenter, {
                realPresenter.processSettingResult(it, view.hostPage)
            }, null)
        }
    }

    /**
     * The hint shows only when the presenter's status is DEFAULT and the system reports either
     * missing permission or disabled location. For example, DEFAULT with NEED_ENABLE shows the
     * "enable" text and routes clicks with false; any other status hides the hint.
     */
    private fun setHintTextView() {
        val realPresenter = cardPresenter
        if (realPresenter?.status == LBSHandler.HintStatus.DEFAULT) {
            when (hostPage.getSystemLocationStatus()) {
                LBSHandler.HintStatus.NEED_PERMISSION -> {
                    setReminderTextView(true)
                    tvLocationHint.setOnClickListener { view: View -> onLocationPermissionHintClick(this, view) }
                    tvLocationHint.isVisible = true
                }
                LBSHandler.HintStatus.NEED_ENABLE -> {
                    setReminderTextView(false)
                    tvLocationHint.setOnClickListener { view: View -> onLocationEnableHintClick(this, view) }
                    tvLocationHint.isVisible = true
                }
                else -> {
                    tvLocationHint.isGone = true
                }
            }
        } else {
            tvLocationHint.isGone = true
        }
    }

    /**
     * Permission and enable hints share one presenter call and differ only in the flag passed.
     */
    private fun onLocationPermissionHintClick(everydayCardView: WeatherCardView, view: View) {
        everydayCardView.cardPresenter?.onLocationHintClick(true)
    }

    private fun onLocationEnableHintClick(everydayCardView: WeatherCardView, view: View) {
        everydayCardView.cardPresenter?.onLocationHintClick(false)
    }

    private fun setReminderTextView(needPermission: Boolean) {
        // Called only after setHintTextView has found a non-null presenter, so the text comes from
        // getLocationHintText.
        tvLocationHint.text = cardPresenter?.getLocationHintText(needPermission)
    }

    /**
     * If the presenter reports no special alert, the row is hidden.
     */
    private fun updateSpecialAlertIcon() {
        // The icon row is rebuilt from scratch on every update by clearing its children before
        // adding the current icons.
        cardPresenter?.let { realPresenter ->
            if (realPresenter.hasSpecialWeatherAlert()) {
                // A null icon list from the helper falls through to the run block and hides the
                // row.
                WeatherUiHelper.getAlertIcons(context, cardPresenter?.specialWeatherAlerts)?.let { iconList ->
                    llAlertIconContainer.removeAllViews()
                    val iconSize = resources.getDimensionPixelSize(R.dimen.everyday_weather_hk_alert_icon_size)
                    // The margin goes on the right of each icon and acts as the gap between
                    // neighbouring icons.
                    val iconMargin = resources.getDimensionPixelOffset(R.dimen.everyday_weather_hk_alert_container_padding)
                    val iconBackgroundColor = ContextCompat.getColor(context, R.color.everyday_weather_hk_alert_container)
                    val layoutParams = LinearLayout.LayoutParams(
                            iconSize, iconSize).apply {
                        rightMargin = iconMargin
                    }
                    iconList.forEach { iconRes ->
                        if (iconRes != 0) {
                            llAlertIconContainer.addView(
                                    ImageView(context).apply {
                                        setBackgroundColor(iconBackgroundColor)
                                        scaleType = ImageView.ScaleType.FIT_XY
                                        setImageResource(iconRes)
                                    },
                                    layoutParams
                            )
                        }
                    }
                    // The row is made visible only when at least one icon was added; otherwise its
                    // visibility stays as it was before this update.
                    if (llAlertIconContainer.childCount > 0) {
                        llAlertIconContainer.isVisible = true
                    }
                } ?: run {
                    llAlertIconContainer.isGone = true
                }
            } else {
                llAlertIconContainer.isGone = true
            }
        }
    }


    /**
     * Forwards the url captured for the tapped alert row to the presenter, which handles the
     * click.
     */
    private fun onWeatherAlertClick(realPresenter: WeatherCardViewPresenter, url: String, it: View) {
        realPresenter.handleWeatherAlertsClick(url)
    }
}
