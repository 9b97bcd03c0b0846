/*
 * Holds one particle's normalized position, its loop length in seconds and its normalized phase.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

data class FloatingParticle(
    val normalizedX: Float,
    val normalizedY: Float,
    val loopSeconds: Float,
    val phaseNormalized: Float,
)
