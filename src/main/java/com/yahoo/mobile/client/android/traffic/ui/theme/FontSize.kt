/*
 * Pairs a text size with its line height as one value.
 */
package com.yahoo.mobile.client.android.traffic.ui.theme

import androidx.compose.ui.unit.TextUnit

data class FontSize(
    val size: TextUnit,
    val lineHeight: TextUnit
)
