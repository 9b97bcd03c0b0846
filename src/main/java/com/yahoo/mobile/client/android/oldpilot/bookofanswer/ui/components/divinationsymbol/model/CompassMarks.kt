package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.model

import androidx.compose.ui.graphics.Color

/**
 * Compass dial marks configuration
 * 
 * @param count Total number of marks
 * @param mainInterval Main mark interval
 * @param innerMinorMul Minor mark inner multiplier
 * @param innerMainMul Main mark inner multiplier
 * @param outerMul Outer multiplier
 * @param strokeMinor Minor mark stroke width
 * @param strokeMain Main mark stroke width
 * @param alphaMinor Minor mark transparency
 * @param alphaMain Main mark transparency
 * @param color Mark color
 */
data class CompassMarks(
    val count: Int,
    val mainInterval: Int,
    val innerMinorMul: Float,
    val innerMainMul: Float,
    val outerMul: Float,
    val strokeMinor: Float,
    val strokeMain: Float,
    val alphaMinor: Float,
    val alphaMain: Float,
    val color: Color
)
