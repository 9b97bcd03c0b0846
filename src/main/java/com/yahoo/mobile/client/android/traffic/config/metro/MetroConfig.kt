/*
 * Holds the Android resource ids for the metro belt card: a title string, an icon drawable and a
 * description string.
 */
package com.yahoo.mobile.client.android.traffic.config.metro

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.abu.traffic.R

object MetroConfig {

    val beltTitle = R.string.traffic_belt_card_metro_title

    @DrawableRes
    val beltIcon = R.drawable.traffic_ic_belt_metro

    @StringRes
    val beltDescription = R.string.traffic_belt_card_metro_description

}
