package com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/**
 * 常用 Modifier 扩展函数。
 */

/**
 * 便于快速构建渐变背景的 Modifier 扩展函数。
 */
fun Modifier.backgroundGradient(colors: List<Color>): Modifier =
    this.background(Brush.linearGradient(colors))

/**
 * 便于快速应用边框的 Modifier 扩展函数。
 */
fun Modifier.borderRounded(strokeWidth: Dp, color: Color, shape: Shape): Modifier =
    this.border(strokeWidth, color, shape)
