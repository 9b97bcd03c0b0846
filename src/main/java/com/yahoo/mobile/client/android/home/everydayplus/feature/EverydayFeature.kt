/*
 * Declares a read-only settings contract: implementers supply a top-level flag plus one immutable
 * bundle each for weather, stock, currency, table booking and air quality, built from the nested
 * data classes and enums.
 */
package com.yahoo.mobile.client.android.home.everydayplus.feature

interface EverydayFeature {
    /**
     * Holds the three-way choice that Air carries in whichValue.
     */
    enum class AirInfoValueType {
        NORMAL,
        HIGH,
        LOW,
    }

    /**
     * Names the index standard, AQHI or AQI, that Air carries in whichStandardName.
     */
    enum class AirStandardNameType {
        AQHI,
        AQI,
    }

    data class Weather(
            val lbs: Boolean,
            val enableNotification: Boolean,
            val alerts: Boolean,
            val enableSetting: Boolean,
    )

    /**
     * Every styling value comes as a negative/positive pair, and the gradient appears both as Int
     * fields and as String start/end fields.
     */
    data class Stock(
            val negativeBgGradient: Int,
            val positiveBgGradient: Int,
            val negativeTextColorResId: Int,
            val positiveTextColorResId: Int,
            val negativeColoredArrow: Int,
            val positiveColoredArrow: Int,
            val negativeBgGradientStart: String,
            val negativeBgGradientEnd: String,
            val positiveBgGradientStart: String,
            val positiveBgGradientEnd: String,
    )

    data class Currency(
            val primaryCode: String,
            val primaryName: String,
            val defaultCode: String
    )

    data class BookTable(
            val lbs: Boolean,
            val enableSetting: Boolean,
            val enableReload: Boolean,
    )

    data class Air(
            val lbs: Boolean,
            val enableNotification: Boolean,
            val whichValue: AirInfoValueType,
            val whichStandardName: AirStandardNameType,
            val tipRedLabelThreshold: Int
    )

    /**
     * Sits beside the separate lbs flags in Weather, BookTable and Air; nothing here combines
     * them.
     */
    val lbs: Boolean

    val weather: Weather

    val stock: Stock

    val currency: Currency

    val bookTable: BookTable

    val air: Air
}
