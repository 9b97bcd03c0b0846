/*
 * Metro display for the METRO_CITY_AKLRT city, offering a full and a half ticket price selection.
 * create rebuilds the user's selection from a saved string through fromString, falling back to
 * full price.
 */
package com.yahoo.mobile.client.android.traffic.metro

import com.yahoo.mobile.client.android.abu.traffic.R
import com.yahoo.mobile.client.android.traffic.location.LocationHelper

internal class Aklrt(override var userSelect: MetroDisplay.Selection) : MetroDisplay(LocationHelper.METRO_CITY_AKLRT) {

    enum class AklrtSelects : MetroDisplay.Selection {

        TicketPriceFull {
            override val displayType = 0

            override val textRes = R.string.traffic_metro_text_type_tpc_full
        },
        TicketPriceHalf {
            override val displayType = 2

            override val textRes = R.string.traffic_metro_text_type_tpc_half
        };

        /**
         * The constant's own name is the saved value, so valueOf can restore it; renaming a
         * constant breaks previously saved values.
         */
        override val saveName = name

        companion object {

            /**
             * Returns the matching enum constant for `display`, or [TicketPriceFull] if there is none.
             */
            fun fromString(display: String): AklrtSelects {
                return try {
                    AklrtSelects.valueOf(display)
                } catch (exception: Exception) {
                    TicketPriceFull
                }
            }
        }
    }

    override val selections: List<Selection> = listOf(AklrtSelects.TicketPriceFull, AklrtSelects.TicketPriceHalf)

    /**
     * Given the list order, the default is TicketPriceFull, the same value fromString falls back
     * to.
     */
    override val default = selections[0]

    companion object {
        fun create(display: String) = Aklrt(AklrtSelects.fromString(display))
    }
}
