/*
 * Holds the Android resource ids for the railway belt card, with separate icons and titles for TRA
 * and THSR and a single description string that both share.
 */
package com.yahoo.mobile.client.android.traffic.config.railway

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.yahoo.mobile.client.android.abu.traffic.R

object RailwayConfig {

    @DrawableRes
    val beltIconTRA = R.drawable.traffic_ic_belt_railway_tra

    @DrawableRes
    val beltIconTHSR = R.drawable.traffic_ic_belt_railway_thsr

    @StringRes
    val beltTRATitle = R.string.traffic_belt_card_railway_tra_title

    @StringRes
    val beltTHSRTitle = R.string.traffic_belt_card_railway_thsr_title

    @StringRes
    val beltDescription = R.string.traffic_belt_card_railway_description

}
