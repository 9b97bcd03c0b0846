/*
 * Builds the fixed set of data-source disclaimer entries shown on the life tools disclaimer
 * screen, resolving all text through the given context's string resources.
 */
package com.yahoo.mobile.client.android.oldpilot.settings.lifetools.disclaimer

import android.content.Context
import com.yahoo.mobile.client.android.oldpilot.R

/**
 * Provide data safeDataDisclaimer resources.
 */
object DisclaimerProvider {

    /**
     * Returns three entries in display order: weather, air quality, exchange. A new list is built
     * on each call. Weather puts its subtitle string into powerBy with an icon. Exchange sets only
     * title and subtitle, leaving update time, image and provider empty.
     */
    fun getDisclaimers(context: Context): List<Disclaimer> = listOf(
        Disclaimer(
            title = context.getString(R.string.life_tools_data_disclaimer_weather_title),
            powerBy = context.getString(R.string.life_tools_data_disclaimer_weather_subtitle),
            updateTime = context.getString(R.string.life_tools_data_disclaimer_update_time),
            powerByIcon = R.drawable.ic_accu_weather
        ),
        Disclaimer(
            title = context.getString(R.string.life_tools_data_disclaimer_air_quality_title),
            subtitle = context.getString(R.string.life_tools_data_disclaimer_air_quality_subtitle),
            updateTime = context.getString(R.string.life_tools_data_disclaimer_update_time),
            powerBy = context.getString(R.string.life_tools_data_disclaimer_air_quality_powered_by),
            detailImg = R.drawable.img_life_tools_disclaimer_air_quality
        ),
        Disclaimer(
            title = context.getString(R.string.life_tools_data_disclaimer_exchange_title),
            subtitle = context.getString(R.string.life_tools_data_disclaimer_exchange_subtitle)
        )
    )
}
