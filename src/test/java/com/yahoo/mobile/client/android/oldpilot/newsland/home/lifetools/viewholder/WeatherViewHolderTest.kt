/*
 * Binds a weather card that has a current and a low temperature but no high. It checks that the
 * high shows the "-" placeholder while the low still shows as "19°".
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.viewholder

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import com.yahoo.mobile.client.android.oldpilot.OnDevice
import com.yahoo.mobile.client.android.oldpilot.R
import com.yahoo.mobile.client.android.oldpilot.newsland.home.belt.BeltCard
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WeatherViewHolderTest {
    @get:Rule
    val device = OnDevice()

    /** A weather card with a current temperature but no high shows the "-" placeholder for the high. */
    @Test
    fun aMissingHighShowsThePlaceholder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val holder = WeatherViewHolder.createIn(FrameLayout(activity))
        // The high is not passed, so it takes the constructor's default.
        holder.bindView(BeltCard.Weather(BeltCard.CardKey.WeatherHk, temperatureC = 21, temperatureLowC = 19))
        assertEquals("-", holder.itemView.findViewById<TextView>(R.id.weather_card_temperature_high_value).text.toString())
        // Checking the low as well shows that the placeholder does not replace both values.
        assertEquals("19°", holder.itemView.findViewById<TextView>(R.id.weather_card_temperature_low_value).text.toString())
    }
}
