package com.yahoo.mobile.client.android.home.everydayplus.feature

/**
 * Placeholder with every flag false and every value blank or zero.
 */
object EmptyFeature : EverydayFeature {

    override val currency = Currency("", "", "")
    override val air = Air(
            lbs = false,
            requiredLocations = false,
            info = EverydayFeature.AirInfoValueType.NORMAL,
            standard = EverydayFeature.AirStandardNameType.AQI,
            refreshSeconds = -1
    )
    override val stock: Stock = Stock(0, 0, 0, 0, 0, 0, "","", "", "")
    override val weather: Weather = Weather(
            lbs = false,
            requiredLocations = false,
            onlyCurrent = false,
            fahrenheit = false
    )
    override val bookTable: BookTable = BookTable(false, false, false)
    /**
     * Derived from the parts above, so here it is always false.
     */
    override val lbs: Boolean = air.lbs || weather.lbs || bookTable.lbs
}
