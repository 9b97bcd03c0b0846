/*
 * Holds one particle's values for a single frame: pixel coordinates and alpha.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.screens.model

data class FloatingParticleFrame(
    val xPx: Float,
    val yPx: Float,
    val alpha: Float,
)
