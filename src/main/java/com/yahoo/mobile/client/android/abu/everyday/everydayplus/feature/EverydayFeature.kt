/*
 * Declares a read-only configuration contract: an implementer supplies a top-level lbs flag plus
 * one settings object per feature (stock, currency, book table, air, weather and travel). Each
 * settings object is a data class of vals grouping that feature's switches and styling values. The
 * interface holds no state and requires no call order.
 */
package com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature

interface EverydayFeature {
    val lbs: Boolean

    /**
     * Every stock styling value comes as a negative/positive pair, and gradients appear both as
     * Int values and as separate String start and end values.
     */
    data class Stock(val negativeBgGradient: Int,
                     val positiveBgGradient: Int,
                     val negativeTextColorResId: Int,
                     val positiveTextColorResId: Int,
                     val negativeColoredArrow: Int,
                     val positiveColoredArrow: Int,
                     val negativeBgGradientStart: String,
                     val negativeBgGradientEnd: String,
                     val positiveBgGradientStart: String,
                     val positiveBgGradientEnd: String)

    val stock: Stock

    /**
     * @param primaryCode Primary currency code
     * @param primaryName Primary currency name
     * @param defaultCode Default currency code
     */
    data class Currency(val primaryCode: String, val primaryName: String, val defaultCode: String)

    val currency: Currency

    data class BookTable(val lbs: Boolean, val enableSetting: Boolean, val enableReload: Boolean)

    val bookTable: BookTable

    enum class AirStandardNameType {
        AQHI,
        AQI
    }

    enum class AirInfoValueType { NORMAL, HIGH, LOW }

    /**
     * Two enums choose which reading and which standard name apply, and tipRedLabelThreshold is a
     * plain Int.
     */
    data class Air(val lbs: Boolean,
                   val enableNotification: Boolean,
                   val whichValue: AirInfoValueType,
                   val whichStandardName: AirStandardNameType,
                   val tipRedLabelThreshold: Int)

    val air: Air

    /**
     * @param alerts whether weather alert is enabled
     */
    data class Weather(val lbs: Boolean,
                       val enableNotification: Boolean,
                       val alerts: Boolean,
                       val enableSetting: Boolean)

    val weather: Weather

    /**
     * Travel carries the same three flags as BookTable, but as a separate type.
     */
    data class Travel(val lbs: Boolean,
                      val enableSetting: Boolean,
                      val enableReload: Boolean)

    val travel: Travel
}
