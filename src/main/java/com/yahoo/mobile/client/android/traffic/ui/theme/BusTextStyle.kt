package com.yahoo.mobile.client.android.traffic.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles of the bus screens, all coloured from the given palette.
 */
data class BusTextStyle(
    val color: BusColor,
    val default: TextStyle = TextStyle(
        color = color.text_primary,
        fontFamily = YahooSansFontFamily,
        fontSize = 16.sp,
        lineHeight = 22.sp
    ),
    val estimationName: TextStyle = default.copy(fontSize = 18.sp, fontWeight = FontWeight.Medium),
    val estimationRoute: TextStyle = default.copy(fontSize = 18.sp, fontWeight = FontWeight.Medium),
    val textHeader: TextStyle = default.copy(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
    val textDescription: TextStyle = default.copy(fontSize = 18.sp, color = color.text_secondary),
    val dialogSectionText: TextStyle = default.copy(
        color = color.text_tertiary,
        fontSize = 14.sp,
        lineHeight = 20.sp
    )
)
