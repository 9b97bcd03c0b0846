package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.traffic.ui.theme.applyBusFont
import com.yahoo.mobile.client.android.traffic.ui.theme.localBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.localBusFontSize

object TrainInputDefaults {

    /**
     * Despite the names, SMALL (75.dp) is larger than LARGE (28.dp).
     */
    val CORNER_SIZE_SMALL: Dp = 75.dp

    val CORNER_SIZE_LARGE: Dp = 28.dp

    @Composable
    fun contentStyle(): TextStyle {
        val style = LocalTextStyle.current

        val contentColor = localBusColor.current.text_primary
        val contentFontSize = 18.sp
        val contentFontWeight = FontWeight.Medium
        val contentFontSizeBus = localBusFontSize.current.f18

        // The 18.sp size set here is passed to applyBusFont together with the bus f18 size, which
        // decides the final result.
        return applyBusFont(
            style.copy(
                color = contentColor,
                fontSize = contentFontSize,
                fontWeight = contentFontWeight,
                lineHeight = 24.sp
            ),
            contentFontSizeBus
        )
    }

    @Composable
    fun hintStyle(): TextStyle {
        // Derived from contentStyle, so it keeps the same size and 24.sp line height and changes
        // only colour and weight.
        return contentStyle().copy(
            color = localBusColor.current.text_placeholder,
            fontWeight = FontWeight.Normal
        )
    }

    @Composable
    fun titleStyle(): TextStyle {
        val style = LocalTextStyle.current

        val titleColor = localBusColor.current.text_tertiary

        val titleFontWeight = FontWeight.Normal
        val titleFontSizeBus = localBusFontSize.current.f16

        // No fixed font size is set here; only the bus f16 value is passed to applyBusFont.
        return applyBusFont(
            style.copy(color = titleColor, fontWeight = titleFontWeight),
            titleFontSizeBus
        )
    }
}
