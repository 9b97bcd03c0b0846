/*
 * Binds a weather belt card into a life-tools card view. bindView stores the item and shows either
 * the weather details or a location-permission prompt. It fills each text field with a formatted
 * value, or "-" when the value is missing. The background animation comes from a random reminder,
 * and the air icon tint comes from region-specific value bands. Clicks on the air description and
 * the permission action view go through companion functions that pass the last bound item to the
 * optional listener, so clicks before the first bindView do nothing.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible

import com.airbnb.lottie.LottieAnimationView
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.app.isHK
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.abu.common.utils.tintColor
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

internal class WeatherViewHolder(
  override val itemView: View,
  val listener: EventListener? = null
) : LifeToolsContentViewHolder<BeltCard.Weather> {

  /**
   * Callbacks receive the most recently bound item; with a null listener, clicks are dropped.
   */
  interface EventListener {
    fun onAirQualityClicked(item: BeltCard.Weather)
    fun onWeatherCardGotoLocationPermissionClicked(item: BeltCard.Weather)
  }

  /**
   * Last bound card, read by updateAirIcon and both click handlers; it stays null until the first
   * bindView.
   */
  private var item: BeltCard.Weather? = null
  private val emptyInfo = "-"

  private val hasLocationPermissionGroup =
    itemView.findViewById<Group>(R.id.life_tools_weather_has_permission_group)
  private val weatherBackground =
    itemView.findViewById<LottieAnimationView>(R.id.weather_card_background)
  private val weatherImage = itemView.findViewById<ImageView>(R.id.weather_card_main_image)
  private val district = itemView.findViewById<TextView>(R.id.weather_card_district)
  private val rainfall = itemView.findViewById<TextView>(R.id.weather_card_rainfall_value)
  private val temperatureCurrent = itemView.findViewById<TextView>(R.id.weather_card_temperature)
  private val temperatureHigh =
    itemView.findViewById<TextView>(R.id.weather_card_temperature_high_value)
  private val temperatureLow =
    itemView.findViewById<TextView>(R.id.weather_card_temperature_low_value)
  private val airIcon = itemView.findViewById<ImageView>(R.id.weather_card_air_icon)
  /**
   * The click listener is attached once at construction and reads holder.item at click time, so
   * rebinding never needs to attach it again.
   */
  private val airDescription = itemView.findViewById<TextView>(R.id.weather_card_air_value).apply {
    setOnClickListener { onAirQualityClick(this@WeatherViewHolder, it) }
  }

  private val noLocationPermissionGroup =
    itemView.findViewById<Group>(R.id.life_tools_weather_no_permission_group)
  private val noLocationPermissionActionView =
    itemView.findViewById<View>(R.id.life_tools_weather_no_permission_action_view).apply {
      setOnClickListener { onNoLocationPermissionActionClick(this@WeatherViewHolder, it) }
    }

  override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Weather.lifeToolsCardSize

  override fun bindView(item: BeltCard.Weather) {
    this.item = item

    // In the HK region the weather group is shown whatever the permission flag says; elsewhere it
    // needs hasLocationPermissions.
    hasLocationPermissionGroup.isVisible = (CommonModule.app.region.isHK || item.hasLocationPermissions)

    // Derived from the visibility set just above, so exactly one of the two groups is shown.
    noLocationPermissionGroup.isVisible = !hasLocationPermissionGroup.isVisible

    district.text = when {
      // On Taiwan the last comma-separated segment is used, e.g. "A,B,C" gives "C"; other regions
      // use state, and a null source falls back to "-".
      CommonModule.isTaiwan -> item.userLocation?.split(",")?.last()
      else -> item.state
    } ?: emptyInfo

    // For example, pop 30 shows "30%".
    rainfall.text = item.pop?.let { "$it%" } ?: emptyInfo

    temperatureCurrent.text = item.temperatureC?.let { "$it°" } ?: emptyInfo

    weatherImage.setImageResource(item.weatherIconResNow())

    // background
    item.reminders.randomOrNull()?.type?.let {
      // A random reminder type picks the Lottie asset, so rebinding the same item can change the
      // background; with no reminders the background is hidden.
      weatherBackground.apply {
        isVisible = true
        setAnimation(it.lifeToolsBackgroundLottieAssetName)
      }
    } ?: run {
      weatherBackground.isVisible = false
    }

    // High and low are gated on the current temperature and on themselves; if either is null,
    // the text falls back to "-".
    temperatureHigh.text = item.temperatureC?.let { item.temperatureHighC?.let { "$it°" } } ?: emptyInfo
    temperatureLow.text = item.temperatureC?.let { item.temperatureLowC?.let { "$it°" } } ?: emptyInfo

    // update air quality icon color
    updateAirIcon()

    // The description is inserted into a string resource; a null description shows "-".
    airDescription.text = item.airQualityDescription?.let {
      string(R.string.newsland_life_tools_card_weather_air_description, it)
    } ?: emptyInfo
  }

  /**
   * HK bands: null or 0..3 maps to mulah, 4..6 to turmeric, 7 to solo cup, and 8..10 to brown.
   * Anything else, including negatives and values above 10, maps to batcave; e.g. 5 gives
   * turmeric.
   */
  @ColorRes
  private fun airQualityColorHk(value: Int?): Int {
    if (value == null) {
      return R.color.common_pure_mulah_color
    }
    return when {
      value in 0..3 -> R.color.common_pure_mulah_color
      value in 4..6 -> R.color.common_pure_turmeric_color
      value == 7 -> R.color.common_pure_solo_cup_color
      value in 8..10 -> R.color.common_pure_brown_color
      else -> R.color.common_pure_batcave_color
    }
  }

  /**
   * TW bands run from 0..50 up to 301..500, e.g. 120 gives masala. Null, negative and above-500
   * values fall back to the same color as the lowest band.
   */
  @ColorRes
  private fun airQualityColorTw(value: Int?): Int {
    return when {
      value != null && value in 0..50 -> R.color.common_pure_mulah_color
      value != null && value in 51..100 -> R.color.common_pure_mimosa_color
      value != null && value in 101..150 -> R.color.common_pure_masala_color
      value != null && value in 151..200 -> R.color.common_pure_solo_cup_color
      value != null && value in 201..300 -> R.color.common_pure_thanos_color
      value != null && value in 301..500 -> R.color.common_pure_dolphin_color
      else -> R.color.common_pure_mulah_color
    }
  }

  /**
   * Uses the same Taiwan-or-else split as the district text, and reads the item field, so it must
   * run after bindView assigns it.
   */
  private fun updateAirIcon() {
    val ctx = itemView.context
    val airQualityColorResId = when {
      CommonModule.isTaiwan -> airQualityColorTw(item?.airQualityValue)
      else -> airQualityColorHk(item?.airQualityValue)
    }

    airIcon.tintColor(ctx, airQualityColorResId)
  }

  companion object {
    /**
     * Inflates without attaching to parent, so parent only supplies layout params.
     */
    fun createIn(parent: ViewGroup, listener: EventListener? = null) =
      WeatherViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_life_tools_weather, parent, false),
        listener
      )

    /**
     * Does nothing when no item has been bound yet or no listener was given.
     */
    private fun onAirQualityClick(holder: WeatherViewHolder, view: View) {
      holder.item?.let {
        holder.listener?.onAirQualityClicked(it)
      }
    }
    private fun onNoLocationPermissionActionClick(holder: WeatherViewHolder, view: View) {
      holder.item?.let {
        holder.listener?.onWeatherCardGotoLocationPermissionClicked(it)
      }
    }
  }
}
