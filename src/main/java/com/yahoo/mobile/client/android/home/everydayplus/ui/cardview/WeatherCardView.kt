/*
 * Shows a weather card: current conditions, a five-day forecast, up to two alert rows, a row of
 * special alert icons and a location-permission hint, all read from a WeatherCardViewPresenter.
 * inflateLayout inflates the layout and caches every child view in lateinit fields. updateUiInner
 * later reads the presenter and writes into those cached views, so inflation must happen before
 * any update. The alert-icon row is built lazily on its first use and attached next to the
 * location label. The nested presenter interface defines every value and callback the view reads.
 */
package com.yahoo.mobile.client.android.home.everydayplus.ui.cardview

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

import com.yahoo.mobile.client.android.abu.core.view.DrawableTextView
import com.yahoo.mobile.client.android.home.HomeModuleConfiguration
import com.yahoo.mobile.client.android.home.R
import com.yahoo.mobile.client.android.home.everydayplus.model.EverydaySettingItem
import com.yahoo.mobile.client.android.home.everydayplus.model.WeatherCard
import com.yahoo.mobile.client.android.home.everydayplus.ui.WeatherUiHelper
import com.yahoo.mobile.client.android.home.everydayplus.ui.viewmodel.WeatherCardViewPresenterImpl

/**
 * View fields are lateinit and assigned only in inflateLayout, so calling updateUiInner before
 * inflation throws UninitializedPropertyAccessException.
 */
class WeatherCardView(
    context: Context,
    hostPage: HostPage
) : EverydayCardView<WeatherCardView.WeatherCardViewPresenter>(context, hostPage) {

    private lateinit var tvLocation: DrawableTextView
    private lateinit var ivPrecipitation: ImageView
    private lateinit var tvPrecipitation: TextView
    private lateinit var ivCurrentWeather: ImageView
    private lateinit var tvCurrentTemp: TextView
    private lateinit var tvCurrentMaxTemp: TextView
    private lateinit var tvCurrentMinTemp: TextView
    /**
     * Five date labels; slot i is filled from forecastValues[i] in updateUiInner.
     */
    private lateinit var tvDates: List<TextView>
    private lateinit var tvWeekDays: List<TextView>
    /**
     * One pair per forecast day: inner index 0 holds the high temperature and index 1 the low.
     */
    private lateinit var tvTempValus: List<List<TextView>>
    private lateinit var ivCodes: List<ImageView>
    /**
     * Only two alert rows exist, so updateUiInner never shows a third entry of weatherAlerts.
     */
    private lateinit var vAlerts: List<View>
    private lateinit var tvLocationHint: TextView
    private lateinit var settingView: View

    // Row of alert icons, attached to the location label's parent right after the label
    private val llAlertIconContainer: LinearLayout by lazy {
        val container = LinearLayout(context)
        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER_VERTICAL
        // Tying the top and bottom to the label with MATCH_CONSTRAINT height makes the row exactly
        // as tall as tvLocation, and startToEnd places it right after the label.
        val lp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        lp.topToTop = tvLocation.id
        lp.bottomToBottom = tvLocation.id
        lp.startToEnd = tvLocation.id
        lp.marginStart =
            container.resources.getDimensionPixelSize(R.dimen.everyday_weather_hk_margin_between_name_and_alerts)
        (tvLocation.parent as ViewGroup).addView(container, lp)
        container
    }

    override fun inflateLayout(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the returned root is not yet in container and the caller
        // attaches it.
        val weatherView =
            inflater.inflate(R.layout.view_everyday_weather, container, false)

        tvLocation = weatherView.findViewById(R.id.tvLocation)
        ivPrecipitation = weatherView.findViewById(R.id.ivPrecipitation)
        tvPrecipitation = weatherView.findViewById(R.id.tvPrecipitation)
        ivCurrentWeather = weatherView.findViewById(R.id.ivCurrentWeather)
        tvCurrentTemp = weatherView.findViewById(R.id.tvCurrentTemp)
        tvCurrentMaxTemp = weatherView.findViewById(R.id.tvCurrentMax)
        tvCurrentMinTemp = weatherView.findViewById(R.id.tvCurrentMin)
        tvLocationHint = weatherView.findViewById(R.id.description)
        // Finds the same id as tvLocation, so the location label itself acts as the settings
        // button.
        settingView = weatherView.findViewById<View>(R.id.tvLocation)
        // The click listener is installed only when the weather setting feature is enabled;
        // otherwise tapping the label does nothing here.
        if (HomeModuleConfiguration.feature.weather.enableSetting) {
            settingView.setOnClickListener {
                // cardPresenter is read at click time rather than at inflation, so a presenter set
                // after inflation is used, and a null presenter ignores the click. The result
                // callback passes the returned intent to processSettingResult with the same
                // hostPage.
                cardPresenter?.let { c ->
                    hostPage.openSettingPage(
                        c.settingIntent,
                        c,
                        { intent ->
                            c.processSettingResult(
                                intent,
                                hostPage
                            )
                        },
                        null
                    )
                }
            }
        }

        tvDates = mutableListOf<TextView>(
            weatherView.findViewById(R.id.tvDate1),
            weatherView.findViewById(R.id.tvDate2),
            weatherView.findViewById(R.id.tvDate3),
            weatherView.findViewById(R.id.tvDate4),
            weatherView.findViewById(R.id.tvDate5)
        )

        tvWeekDays = mutableListOf<TextView>(
            weatherView.findViewById(R.id.tvDateDesc1),
            weatherView.findViewById(R.id.tvDateDesc2),
            weatherView.findViewById(R.id.tvDateDesc3),
            weatherView.findViewById(R.id.tvDateDesc4),
            weatherView.findViewById(R.id.tvDateDesc5)
        )

        tvTempValus = mutableListOf(
            listOf(
                weatherView.findViewById<TextView>(R.id.tvTempMax1),
                weatherView.findViewById<TextView>(R.id.tvTempMin1)
            ),
            listOf(
                weatherView.findViewById<TextView>(R.id.tvTempMax2),
                weatherView.findViewById<TextView>(R.id.tvTempMin2)
            ),
            listOf(
                weatherView.findViewById<TextView>(R.id.tvTempMax3),
                weatherView.findViewById<TextView>(R.id.tvTempMin3)
            ),
            listOf(
                weatherView.findViewById<TextView>(R.id.tvTempMax4),
                weatherView.findViewById<TextView>(R.id.tvTempMin4)
            ),
            listOf(
                weatherView.findViewById<TextView>(R.id.tvTempMax5),
                weatherView.findViewById<TextView>(R.id.tvTempMin5)
            )
        )

        ivCodes = mutableListOf<ImageView>(
            weatherView.findViewById(R.id.ivWeather1),
            weatherView.findViewById(R.id.ivWeather2),
            weatherView.findViewById(R.id.ivWeather3),
            weatherView.findViewById(R.id.ivWeather4),
            weatherView.findViewById(R.id.ivWeather5)
        )

        vAlerts = mutableListOf<View>(
            weatherView.findViewById(R.id.alert0),
            weatherView.findViewById(R.id.alert1)
        )

        return weatherView
    }

    /**
     * With a null presenter, all binding is skipped. setHintTextView still runs, and because null
     * never equals DEFAULT it hides the hint.
     */
    override fun updateUiInner() {
        cardPresenter?.let { c ->
            tvLocation.text = c.currentLocationText
            ivPrecipitation.setImageResource(c.precipitationImgRes)
            tvPrecipitation.text = c.precipitationText
            tvCurrentTemp.text = c.currentTemp
            tvCurrentMaxTemp.text = c.currentMaxTemp
            tvCurrentMinTemp.text = c.currentMinTemp
            ivCurrentWeather.setImageResource(c.currentWeatherImgRes)

            // The loop runs over the five view slots and indexes forecastValues directly, so the
            // presenter must supply at least five entries. Entries beyond the fifth are ignored.
            tvDates.forEachIndexed { index, tvDate ->
                tvDate.text = c.forecastValues[index].date
                tvWeekDays[index].text = c.forecastValues[index].wday
                tvTempValus[index][0].text = c.forecastValues[index].tempHigh
                tvTempValus[index][1].text = c.forecastValues[index].tempLow
                ivCodes[index].setImageResource(c.forecastValues[index].codeRes)
            }

            // Each row shows the alert at its index or is hidden. For example, with one alert,
            // alert0 shows it and alert1 becomes GONE; with three alerts, the third is not shown.
            vAlerts.forEachIndexed { index, v ->
                if (index < c.weatherAlerts.size) {
                    val title = v.findViewById<TextView>(R.id.title)
                    title.text = c.weatherAlerts[index].title
                    val description = v.findViewById<TextView>(R.id.description)
                    description.text = c.weatherAlerts[index].description
                    val url = c.weatherAlerts[index].url

                    v.visibility = View.VISIBLE
                    // The url is captured for this row at bind time, and each update replaces the
                    // listener. If launchHelper is null, the click does nothing.
                    v.setOnClickListener {
                        HomeModuleConfiguration.launchHelper?.launchUrl(url)
                    }
                } else {
                    v.visibility = View.GONE
                }
            }

            updateSpecialAlertIcon()

            // ivNotify comes from the base class and may be null, so visibility is set only when
            // it exists.
            ivNotify?.visibility = if (c.isNotificationEnabled) View.VISIBLE else View.GONE
        }

        setHintTextView()
    }

    /**
     * The hint shows only when the presenter's status is DEFAULT and the host reports
     * NEED_PERMISSION or NEED_ENABLE. The boolean passed on is true for the permission case and
     * false for the enable case, and it drives both the text and the click.
     */
    private fun setHintTextView() {
        if (cardPresenter?.status == LBSHandler.HintStatus.DEFAULT) {
            when (hostPage.getSystemLocationStatus()) {
                LBSHandler.HintStatus.NEED_PERMISSION -> {
                    setReminderTextView(true)
                    tvLocationHint.setOnClickListener { cardPresenter?.onLocationHintClick(true) }
                    tvLocationHint.visibility = View.VISIBLE
                }
                LBSHandler.HintStatus.NEED_ENABLE -> {
                    setReminderTextView(false)
                    tvLocationHint.setOnClickListener { cardPresenter?.onLocationHintClick(false) }
                    tvLocationHint.visibility = View.VISIBLE
                }
                else -> tvLocationHint.visibility = View.GONE
            }
        } else {
            tvLocationHint.visibility = View.GONE
        }
    }

    /**
     * With a null presenter the text is set to null, which a TextView displays as empty.
     */
    private fun setReminderTextView(needPermission: Boolean) {
        tvLocationHint.text = cardPresenter?.getLocationHintText(needPermission)
    }

    /**
     * The row is hidden when there is no special alert or when WeatherUiHelper returns null for
     * the alert list; otherwise it is rebuilt from the returned drawable ids.
     */
    private fun updateSpecialAlertIcon() {
        cardPresenter?.let { c ->
            if (c.hasSpecialWeatherAlert()) {
                val context = context
                WeatherUiHelper.getAlertIcons(context, cardPresenter?.specialWeatherAlerts)
                    ?.let { iconIds ->
                        llAlertIconContainer.removeAllViews()
                        val alertSize =
                            resources.getDimensionPixelSize(R.dimen.everyday_weather_hk_alert_icon_size)
                        val padding =
                            resources.getDimensionPixelOffset(R.dimen.everyday_weather_hk_alert_container_padding)
                        val containerBackground =
                            ContextCompat.getColor(
                                context,
                                R.color.everyday_weather_hk_alert_container
                            )
                        // A single params instance is shared by every icon: a square of alertSize
                        // with padding as the right margin.
                        val iconParams = LinearLayout.LayoutParams(alertSize, alertSize)
                        iconParams.rightMargin = padding
                        // Zero is not a valid resource id, so those entries are dropped. For
                        // example, ids [a, 0, b] produce two icons.
                        iconIds.filter {
                            it != 0
                        }
                            .forEach {
                                val imageView = ImageView(context)
                                imageView.setBackgroundColor(containerBackground)
                                imageView.scaleType = ImageView.ScaleType.FIT_XY
                                imageView.setImageResource(it)
                                llAlertIconContainer.addView(imageView, iconParams)
                            }

                        // Visibility is set to VISIBLE here only when at least one icon was added.
                        if (llAlertIconContainer.childCount > 0) {
                            llAlertIconContainer.visibility = View.VISIBLE
                        }
                    } ?: kotlin.run {
                    llAlertIconContainer.visibility = View.GONE
                }
            } else {
                llAlertIconContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Contract read by updateUiInner and the click handlers. Its LBSHandler side supplies the
     * status checked in setHintTextView.
     */
    interface WeatherCardViewPresenter : EverydayCardViewPresenter, SubscriptionHandler, LBSHandler {

        @get:DrawableRes
        val precipitationImgRes: Int

        val precipitationText: String

        val currentLocationText: String

        val currentTemp: String

        val currentMaxTemp: String

        val currentMinTemp: String

        @get:DrawableRes
        val currentWeatherImgRes: Int

        /**
         * Must hold at least five entries, one per forecast slot in the layout.
         */
        val forecastValues: List<WeatherCardViewPresenterImpl.WeatherForecastPresent>

        /**
         * Only the first two entries are displayed, each with a title, a description and a url
         * opened on click.
         */
        val weatherAlerts: List<WeatherCard.WeatherAlert>

        val specialWeatherAlerts: List<String>

        /**
         * Passed to hostPage.openSettingPage when the location label is tapped.
         */
        val settingIntent: Intent

        /**
         * Receives the intent returned from the settings page, which may be null, together with
         * the host page that opened it.
         */
        fun processSettingResult(result: Intent?, hostPage: HostPage)

        fun hasSpecialWeatherAlert(): Boolean

        /**
         * needPermission is true when the system reports NEED_PERMISSION and false for
         * NEED_ENABLE.
         */
        fun getLocationHintText(needPermission: Boolean): SpannableString
        fun onLocationHintClick(isPermission: Boolean)

        val notificationSettingList: Array<EverydaySettingItem>
        /**
         * Controls whether ivNotify is VISIBLE or GONE on each update.
         */
        val isNotificationEnabled: Boolean
    }
}
