package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

import androidx.compose.ui.graphics.Color

/**
 * Compass inner core configuration
 * 
 * @param color Core color
 * @param radiusMultiplier Core radius multiplier
 * @param glowColor Core outer glow color
 * @param glowDashPattern Glow dash pattern (dash length, gap length)
 * @param glowStrokeWidth Glow stroke width
 * @param glowRadiusMultiplier Glow radius multiplier
 * @param glowAlphaMultiplier Glow alpha multiplier
 */
data class CompassCore(
    val color: Color,
    val radiusMultiplier: Float,
    val glowColor: Color,
    val glowDashPattern: Pair<Float, Float> = Pair(6f, 12f),
    val glowStrokeWidth: Float = 1.5f,
    val glowRadiusMultiplier: Float = 2.2f,
    val glowAlphaMultiplier: Float = 0.35f
)
