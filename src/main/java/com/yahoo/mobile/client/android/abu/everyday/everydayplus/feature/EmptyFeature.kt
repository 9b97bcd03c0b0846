/*
 * Provides a fixed EverydayFeature whose settings are blank strings, zeros or false flags.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature

object EmptyFeature : EverydayFeature {

    override val currency = EverydayFeature.Currency("", "", "")
    override val air = EverydayFeature.Air(false, false, EverydayFeature.AirInfoValueType.NORMAL, EverydayFeature.AirStandardNameType.AQI, -1)
    override val stock = EverydayFeature.Stock(0, 0, 0, 0, 0, 0, "", "", "", "")
    override val weather = EverydayFeature.Weather(false, false, false, false)
    override val bookTable = EverydayFeature.BookTable(false, false, false)
    override val travel = EverydayFeature.Travel(false, false, false)
    /**
     * True if any of the four sections reports lbs; it is declared after them because object
     * properties initialize top to bottom, so those sections are already set.
     */
    override val lbs = air.lbs || weather.lbs || bookTable.lbs || travel.lbs
}
