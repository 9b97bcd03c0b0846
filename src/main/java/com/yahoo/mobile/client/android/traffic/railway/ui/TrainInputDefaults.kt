/*
 * Supplies corner sizes and text styles for train input fields, all read from the current theme
 * locals, so the style functions must run during composition. The content style is the base: the
 * hint style copies its result, while the title style starts again from LocalTextStyle.
 */
package com.yahoo.mobile.client.android.traffic.railway.ui

import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yahoo.mobile.client.android.traffic.ui.theme.applyBusFont
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusColor
import com.yahoo.mobile.client.android.traffic.ui.theme.LocalBusFontSize

object TrainInputDefaults {

    val CORNER_SIZE_SMALL: Dp = 75.dp

    val CORNER_SIZE_LARGE: Dp = 28.dp

    @Composable
    fun contentStyle(): TextStyle {
        val style = LocalTextStyle.current

        val contentColor = LocalBusColor.current.text_primary
        val contentFontSize = 18.sp
        val contentFontWeight = FontWeight.Medium
        val contentFontSizeBus = LocalBusFontSize.current.f18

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
        // Because this copies contentStyle's result, any change to content size, line height or
        // font also reaches hints; only the color and weight are replaced.
        return contentStyle().copy(
            color = LocalBusColor.current.text_placeholder,
            fontWeight = FontWeight.Normal
        )
    }

    @Composable
    fun titleStyle(): TextStyle {
        val style = LocalTextStyle.current

        val titleColor = LocalBusColor.current.text_tertiary

        val titleFontWeight = FontWeight.Normal
        val titleFontSizeBus = LocalBusFontSize.current.f16

        // Unlike contentStyle, no explicit fontSize or lineHeight is set before applyBusFont, so
        // those come from LocalTextStyle apart from the f16 size token passed here.
        return applyBusFont(
            style.copy(color = titleColor, fontWeight = titleFontWeight),
            titleFontSizeBus
        )
    }
}
