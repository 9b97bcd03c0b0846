/*
 * Gives the text wheel pickers their sizes and colours; all but the fixed item padding are read
 * from the bus theme composition locals.
 */
package com.yahoo.mobile.client.android.traffic.ui.picker

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize

/**
 * Default sizes and colours of the text wheel pickers, taken from the bus theme locals.
 */
object TextWheelPickerDefault {
    val itemVerticalPadding: Dp = 8.dp

    /**
     * The f18 line height is a text unit, so the current density converts it to Dp; it is taken
     * from the selected size, not the smaller f16.
     */
    @Composable
    fun lineHeight(): Dp = with(LocalDensity.current) { LocalBusFontSize.current.f18.lineHeight.toDp() }

    @Composable
    fun selectedTextSize(): TextUnit = LocalBusFontSize.current.f18.size

    @Composable
    fun unselectedTextSize(): TextUnit = LocalBusFontSize.current.f16.size

    @Composable
    fun selectedTextColor(): Color = LocalBusColor.current.text_primary

    @Composable
    fun unselectedTextColor(): Color = LocalBusColor.current.text_tertiary

    @Composable
    fun selectionBarColor(): Color = LocalBusColor.current.single_line_primary
}
