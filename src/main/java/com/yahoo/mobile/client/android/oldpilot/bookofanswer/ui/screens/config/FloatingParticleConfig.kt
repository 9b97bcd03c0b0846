package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Configuration for floating particles.
 */
data class FloatingParticleConfig(
    val riseDistanceDp: Dp,
    val fadeInFraction: Float,
    val fadeOutFraction: Float,
    val radiusDp: Dp,
    val color: Color
)
