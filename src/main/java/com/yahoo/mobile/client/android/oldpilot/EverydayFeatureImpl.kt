/*
 * Supplies fixed settings for the everyday cards. Currency and travel come from EmptyFeature,
 * while the stock, air, weather and book-table settings are built here from app resources and
 * literal values. Every property is set once in the init block. The stock colours are resolved
 * through the given context when the object is constructed. Construction ends by calling
 * EverydayPreferences.init with the same context.
 */
package com.yahoo.mobile.client.android.oldpilot

import android.content.Context

import androidx.core.content.ContextCompat

import com.yahoo.mobile.client.android.abu.everyday.common.EverydayPreferences
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature.EmptyFeature
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.feature.EverydayFeature
import com.yahoo.mobile.client.android.abu.everyday.everydayplus.ui.EverydayCardUiUtils.getColorString

class EverydayFeatureImpl(val context: Context) : EverydayFeature {

    override val currency: EverydayFeature.Currency
    override val stock: EverydayFeature.Stock
    override val air: EverydayFeature.Air
    override val weather: EverydayFeature.Weather
    override val bookTable: EverydayFeature.BookTable
    override val travel: EverydayFeature.Travel
    override val lbs: Boolean

    init {
        currency = EmptyFeature.currency
        travel = EmptyFeature.travel
        // Red resources come before green in each pair. The last four arguments are the gradient
        // start and end colours, converted to strings by getColorString.
        stock = EverydayFeature.Stock(
            R.drawable.bg_everyday_gradient_stock_red,
            R.drawable.bg_everyday_gradient_stock_green,
            R.color.red_highlight_color,
            R.color.green_highlight_color,
            R.drawable.ic_chevron_down_red,
            R.drawable.ic_chevron_up_green,
            ContextCompat.getColor(context, R.color.red_gradient_start).getColorString(),
            ContextCompat.getColor(context, R.color.red_gradient_end).getColorString(),
            ContextCompat.getColor(context, R.color.green_gradient_start).getColorString(),
            ContextCompat.getColor(context, R.color.green_gradient_end).getColorString()
        )
        // Air info uses the HIGH value type and the AQHI standard name, and tipRedLabelThreshold
        // is passed as 8.
        air = EverydayFeature.Air(
            lbs = false,
            enableNotification = false,
            whichValue = EverydayFeature.AirInfoValueType.HIGH,
            whichStandardName = EverydayFeature.AirStandardNameType.AQHI,
            tipRedLabelThreshold = 8
        )
        weather = EverydayFeature.Weather(
            lbs = false,
            enableNotification = false,
            alerts = true,
            enableSetting = false
        )
        bookTable = EverydayFeature.BookTable(
            lbs = false,
            enableSetting = false,
            enableReload = false
        )
        // Location is needed if any feature asks for it; here all four pass lbs false, so this is
        // false.
        lbs = air.lbs || weather.lbs || bookTable.lbs || travel.lbs

        // Runs only after every property above has been assigned.
        EverydayPreferences.init(context)
    }
}
