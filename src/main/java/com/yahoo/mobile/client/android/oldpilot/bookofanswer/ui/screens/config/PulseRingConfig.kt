package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.config

/**
 * Configuration for pulse ring effect.
 */
data class PulseRingConfig(
    val baseRadiusScale: Float
)
