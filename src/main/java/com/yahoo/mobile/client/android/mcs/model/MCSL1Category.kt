/*
 * Maps first-level category id strings to the string and drawable resources used to show them, and
 * keeps a default list of ids to show. A caller looks an id up in idMap to get its UIResources,
 * and an id that is not a key gives null from get. Every id in defaultShowCategory is a key of
 * idMap.
 */
package com.yahoo.mobile.client.android.mcs.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.yahoo.mobile.client.android.mcs.core.R

object MCSL1Category {
    /**
     * Key constant that nothing else in this object reads.
     */
    const val CAT_L1 = "g_cat1"

    /**
     * Seventeen entries; mapOf keeps insertion order, so iteration follows the order written here.
     */
    val idMap = mapOf(
        "4385943" to UIResources(R.string.mcs_L1_category_phone, R.drawable.mcs_l1_category_phone),
        "4387479" to UIResources(R.string.mcs_L1_category_tv, R.drawable.mcs_l1_category_tv),
        "4385993" to UIResources(R.string.mcs_L1_category_nb, R.drawable.mcs_l1_category_nb),

        "4385425" to UIResources(R.string.mcs_L1_category_luxury, R.drawable.mcs_l1_category_luxury),
        "4385324" to UIResources(R.string.mcs_L1_category_clothing, R.drawable.mcs_l1_category_clothing),
        "28491077" to UIResources(R.string.mcs_L1_category_underwear, R.drawable.mcs_l1_category_underwear),
        "4385507" to UIResources(R.string.mcs_L1_category_highheels, R.drawable.mcs_l1_category_highheels),
        "4385588" to UIResources(R.string.mcs_L1_category_beauty, R.drawable.mcs_l1_category_beauty),

        "4436714" to UIResources(R.string.mcs_L1_category_cleaning, R.drawable.mcs_l1_category_cleaning),
        "4419983" to UIResources(R.string.mcs_L1_category_food, R.drawable.mcs_l1_category_food),
        "28491560" to UIResources(R.string.mcs_L1_category_medical, R.drawable.mcs_l1_category_medical),
        "4385885" to UIResources(R.string.mcs_L1_category_kids, R.drawable.mcs_l1_category_kids),
        "29588048" to UIResources(R.string.mcs_L1_category_kitchen, R.drawable.mcs_l1_category_kitchen),
        "4387670" to UIResources(R.string.mcs_L1_category_furniture, R.drawable.mcs_l1_category_furniture),
        "4436854" to UIResources(R.string.mcs_L1_category_sport, R.drawable.mcs_l1_category_sport),
        "4456828" to UIResources(R.string.mcs_L1_category_motorbike, R.drawable.mcs_l1_category_motorbike),

        "28648498" to UIResources(R.string.mcs_L1_category_ticket, R.drawable.mcs_l1_category_ticket)
    )

    /**
     * This mutable list sits on a singleton, so any change made through it is seen by every later
     * reader.
     */
    val defaultShowCategory = mutableListOf(
        "4385324",
        "28491560",
        "4436854",
        "4385425"
    )

    data class UIResources(
        @StringRes val shortName: Int,
        @DrawableRes val imageRes: Int
    )
}
