/*
 * A singleton EverydayFeature in which every flag is off and every text or number is blank, zero
 * or negative.
 */
package com.yahoo.mobile.client.android.home.everydayplus.feature

object EmptyFeature : EverydayFeature {

    override val currency = EverydayFeature.Currency("", "", "")
    override val air = EverydayFeature.Air(
            lbs = false,
            enableNotification = false,
            whichValue = EverydayFeature.AirInfoValueType.NORMAL,
            whichStandardName = EverydayFeature.AirStandardNameType.AQI,
            tipRedLabelThreshold = -1
    )
    override val stock: EverydayFeature.Stock = EverydayFeature.Stock(0, 0, 0, 0, 0, 0, "","", "", "")
    override val weather: EverydayFeature.Weather = EverydayFeature.Weather(
            lbs = false,
            enableNotification = false,
            alerts = false,
            enableSetting = false
    )
    override val bookTable: EverydayFeature.BookTable = EverydayFeature.BookTable(false, false, false)
    /**
     * This is true when any of air, weather or bookTable needs location. Here all three are false,
     * so it is false.
     */
    override val lbs: Boolean = air.lbs || weather.lbs || bookTable.lbs
}
