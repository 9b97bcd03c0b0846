package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

import androidx.compose.ui.graphics.Color

/**
 * Compass ring symbols configuration.
 *
 * Defines symbols with their rotation and style.
 *
 * @property symbols List of symbol strings to display around the ring
 * @property rotationSpeed Rotation speed
 * @property radiusMultiplier Radius multiplier for positioning symbols
 * @property fontMultiplier Font size multiplier for symbol text
 * @property color Symbol color
 */
data class CompassSymbols(
    val symbols: List<String>,
    val rotationSpeed: Float,
    val radiusMultiplier: Float,
    val fontMultiplier: Float,
    val color: Color
)
