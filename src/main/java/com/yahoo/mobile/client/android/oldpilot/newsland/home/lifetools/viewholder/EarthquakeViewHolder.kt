/*
 * Fills an inflated earthquake layout from a BeltCard.EarthQuake in a single bindView pass. Each
 * missing or empty field shows the "-" placeholder. The card's color and image depend on whether
 * the quake happened today: a quake from today uses its intensity color and level image, and an
 * older one falls back to a default color and a history icon.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsCardSize

class EarthquakeViewHolder(override val itemView: View) :
    LifeToolsContentViewHolder<BeltCard.EarthQuake> {

    override val cardSize: LifeToolsCardSize = BeltCard.CardKey.Weather.lifeToolsCardSize

    private var item: BeltCard.EarthQuake? = null
    private val location = itemView.findViewById<TextView>(R.id.card_location)
    private val intensityValue = itemView.findViewById<TextView>(R.id.card_area_intensity_value)
    private val intensityUnit = itemView.findViewById<TextView>(R.id.card_area_intensity_unit)
    private val magnitude = itemView.findViewById<TextView>(R.id.card_magnitude_value)
    private val focalDepth = itemView.findViewById<TextView>(R.id.card_focal_depth_value)
    private val time = itemView.findViewById<TextView>(R.id.card_time)
    private val mainImage = itemView.findViewById<ImageView>(R.id.card_main_image)
    private val refreshIcon = itemView.findViewById<ImageView>(R.id.card_refresh_icon)

    /**
     * Placeholder for every field that is null or empty.
     */
    private val emptyValue = "-"

    override fun bindView(item: BeltCard.EarthQuake) {
        this.item = item
        // The refresh icon is hidden on every bind and is not shown anywhere in this class.
        refreshIcon.visibility = View.GONE
        location.text = item.location.ifEmpty { emptyValue }
        intensityValue.text = item.areaIntensityDigit?.toString() ?: emptyValue
        intensityUnit.text = item.areaIntensityUnit.takeIf { !it.isNullOrEmpty() }
            ?: emptyValue
        // Magnitude and focal depth are wrapped in their formatting string resources only when
        // they have a value, so an empty value shows a plain "-" with no unit text around it.
        magnitude.text = item.magnitudeValue.takeIf { it.isNotEmpty() }
            ?.run {
                string(R.string.newsland_life_tools_earthquake_value_magnitude, this)
            } ?: emptyValue
        focalDepth.text = item.focalDepth.takeIf { it.isNotEmpty() }
            ?.run {
                string(R.string.newsland_life_tools_earthquake_value_focal_depth, this)
            } ?: emptyValue
        time.text = item.originTimeFormatString.takeIf { !it.isNullOrEmpty() }
            ?: emptyValue

        // DateUtils.isToday takes epoch milliseconds and compares them to the device's current
        // local date. For example, a quake at 23:50 yesterday counts as not today and gets
        // defaultColorRes plus the history icon.
        val isToday = DateUtils.isToday(item.originTime)
        val colorRes = if (isToday) {
            item.colorRes
        } else {
            item.defaultColorRes
        }
        // Passing a null theme resolves the color without theme attributes.
        val color = ResourcesCompat.getColor(itemView.resources, colorRes, null)
        mainImage.setImageResource(
            if (isToday) {
                item.intensityLevelImagRes
            } else {
                R.drawable.ic_lifetools_earthquake_history
            }
        )
        // Only the intensity value and unit are tinted; the other text keeps the layout's colors.
        intensityValue.setTextColor(color)
        intensityUnit.setTextColor(color)
    }

    companion object {
        fun createIn(parent: ViewGroup): EarthquakeViewHolder =
            EarthquakeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_life_tools_earthquake,
                    parent,
                    false
                )
            )
    }
}
