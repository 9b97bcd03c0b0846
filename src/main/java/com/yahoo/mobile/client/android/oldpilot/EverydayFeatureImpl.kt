package com.yahoo.mobile.client.android.oldpilot

import android.content.Context

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.home.everydayplus.EverydayPreferences
import com.yahoo.mobile.client.android.home.everydayplus.feature.EmptyFeature
import com.yahoo.mobile.client.android.home.everydayplus.feature.EverydayFeature
import com.yahoo.mobile.client.android.home.everydayplus.ui.EverydayCardUiUtils

/**
 * Fixed pilot configuration: currency is empty and air, weather and table booking are disabled.
 */
class EverydayFeatureImpl(val context: Context) : EverydayFeature {

    override val currency: EverydayFeature.Currency
    override val stock: EverydayFeature.Stock
    override val air: EverydayFeature.Air
    override val weather: EverydayFeature.Weather
    override val bookTable: EverydayFeature.BookTable
    override val lbs: Boolean

    init {
        currency = EmptyFeature.currency
        // Gradient colours are resolved to strings now, so they follow the context's theme at
        // construction time.
        stock = EverydayFeature.Stock(
            R.drawable.bg_everyday_gradient_stock_red,
            R.drawable.bg_everyday_gradient_stock_green,
            R.color.red_highlight_color,
            R.color.green_highlight_color,
            R.drawable.ic_chevron_down_red,
            R.drawable.ic_chevron_up_green,
            EverydayCardUiUtils.getColorString(ContextCompat.getColor(context, R.color.red_gradient_start)),
            EverydayCardUiUtils.getColorString(ContextCompat.getColor(context, R.color.red_gradient_end)),
            EverydayCardUiUtils.getColorString(ContextCompat.getColor(context, R.color.green_gradient_start)),
            EverydayCardUiUtils.getColorString(ContextCompat.getColor(context, R.color.green_gradient_end))
        )
        air = EverydayFeature.Air(
            enabled = false,
            debug = false,
            airInfoType = EverydayFeature.AirInfoValueType.HIGH,
            airStandardNameType = EverydayFeature.AirStandardNameType.AQHI,
            historyDays = 8
        )
        weather = EverydayFeature.Weather(
            enabled = false,
            debug = false,
            mockResponse = true,
            lbs = false
        )
        bookTable = EverydayFeature.BookTable(
            enabled = false,
            debug = false,
            force = false
        )
        // Location is needed if any feature asks for it; here all three pass lbs false, so this is
        // false.
        lbs = air.lbs || weather.lbs || bookTable.lbs

        // Preferences are initialised last, after every feature value is set.
        EverydayPreferences.init(context)
    }
}
