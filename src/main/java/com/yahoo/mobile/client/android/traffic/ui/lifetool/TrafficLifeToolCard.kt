/*
 * Custom card view that inflates its own layout, keeps references to five child views and fills
 * them for one transport mode at a time. Each public display call picks a background, an icon and
 * a title from resources. It uses the caller's description or falls back to a default string, then
 * sends all five values through updateUI, so the latest call fully replaces what an earlier one
 * showed. Bike and metro hide the location icon; the two railway variants show it and use the
 * nearest station's name.
 */
package com.yahoo.mobile.client.android.traffic.ui.lifetool

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.model.railway.TrainStation

internal class TrafficLifeToolCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val backgroundView: View

    private val mainIconImageView: ImageView

    private val titleTextView: TextView

    private val descriptionTextView: TextView

    private val locationImageView: ImageView

    /**
     * Inflating with this view as the root attaches the layout's children here, which must happen
     * before the findViewById lookups below or they would find nothing.
     */
    init {
        inflate(context, R.layout.traffic_view_life_tool_card, this)

        backgroundView = findViewById(R.id.life_tools_traffic_background)
        mainIconImageView = findViewById(R.id.life_tools_traffic_main_icon)
        titleTextView = findViewById(R.id.life_tools_traffic_title)
        descriptionTextView = findViewById(R.id.life_tools_traffic_description)
        locationImageView = findViewById(R.id.life_tools_traffic_location)
    }

    /**
     * Writes every view on each call, so nothing from a previous mode lingers; GONE rather than
     * INVISIBLE also frees the location icon's space.
     */
    private fun updateUI(
        @DrawableRes background: Int,
        @DrawableRes mainIcon: Int,
        title: String,
        description: String,
        showLocation: Boolean
    ) {
        backgroundView.setBackgroundResource(background)
        mainIconImageView.setImageResource(mainIcon)
        titleTextView.text = title
        descriptionTextView.text = description
        locationImageView.visibility = if (showLocation) View.VISIBLE else View.GONE
    }

    /**
     * A null description shows the default bike text; for example displayBike(null) shows that
     * resource string, while a given string is shown as is.
     */
    fun displayBike(description: String?) {
        val backgroundResId = R.drawable.traffic_bg_life_tool_bike
        val mainIconResId = R.drawable.traffic_ic_life_tool_bike

        val titleStr = context.getString(R.string.traffic_life_tool_ubike_title)
        val descriptionStr = description ?: context.getString(R.string.traffic_life_tool_ubike_description)
        updateUI(
            backgroundResId,
            mainIconResId,
            titleStr,
            descriptionStr,
            false
        )
    }

    fun displayMetro(description: String?) {
        val backgroundResId = R.drawable.traffic_bg_life_tool_metro
        val mainIconResId = R.drawable.traffic_ic_life_tool_metro

        val titleStr = context.getString(R.string.traffic_life_tool_metro_title)
        val descriptionStr = description ?: context.getString(R.string.traffic_life_tool_metro_description)
        updateUI(
            backgroundResId,
            mainIconResId,
            titleStr,
            descriptionStr,
            false
        )
    }

    /**
     * Falls back to the default THSR text whenever nearestStation?.name yields null, including
     * when no station is passed.
     */
    fun displayTHSR(nearestStation: TrainStation?) {
        val backgroundResId = R.drawable.traffic_bg_life_tool_thsr
        val mainIconResId = R.drawable.traffic_ic_life_tool_thsr

        val titleStr = context.getString(R.string.traffic_life_tool_railway_thsr_title)
        val descriptionStr = nearestStation?.name ?: context.getString(R.string.traffic_life_tool_railway_thsr_description)
        updateUI(
            backgroundResId,
            mainIconResId,
            titleStr,
            descriptionStr,
            true
        )
    }

    /**
     * Same flow as displayTHSR but with the TRA resources; the location icon stays visible even
     * when the fallback text is shown.
     */
    fun displayTRA(nearestStation: TrainStation?) {
        val backgroundResId = R.drawable.traffic_bg_life_tool_tra
        val mainIconResId = R.drawable.traffic_ic_life_tool_tra

        val titleStr = context.getString(R.string.traffic_life_tool_railway_tra_title)
        val descriptionStr = nearestStation?.name ?: context.getString(R.string.traffic_life_tool_railway_tra_description)
        updateUI(
            backgroundResId,
            mainIconResId,
            titleStr,
            descriptionStr,
            true
        )
    }
}
