package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

import androidx.compose.ui.graphics.Color

/**
 * Compass needle configuration
 * 
 * @param rotationSpeed Rotation speed multiplier
 * @param lengthMultiplier North needle length multiplier
 * @param widthMultiplier North needle width multiplier
 * @param northColor North-pointing needle color
 * @param southColor South needle color
 * @param southLengthMultiplier South needle length multiplier
 */
data class CompassNeedle(
    val rotationSpeed: Float,
    val lengthMultiplier: Float,
    val widthMultiplier: Float,
    val northColor: Color,
    val southColor: Color,
    val southLengthMultiplier: Float = 0.75f
)
