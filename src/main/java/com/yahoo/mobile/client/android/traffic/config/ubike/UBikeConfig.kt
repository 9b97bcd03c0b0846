/*
 * Holds the Android resource ids for the UBike belt card: an icon drawable, a title string and a
 * description string.
 */
package com.yahoo.mobile.client.android.traffic.config.ubike

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.abu.traffic.R

object UBikeConfig {

    @DrawableRes
    val beltIcon = R.drawable.traffic_ic_belt_ubike

    @StringRes
    val beltTitle = R.string.traffic_belt_card_ubike_title

    @StringRes
    val beltDescription = R.string.traffic_belt_card_ubike_description

}
