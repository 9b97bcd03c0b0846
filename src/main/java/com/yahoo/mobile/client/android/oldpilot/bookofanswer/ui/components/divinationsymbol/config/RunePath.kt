/*
 * Defines the two stroke kinds of a rune glyph, using normalized coordinates. Because the class is
 * sealed, a when over it with both cases is exhaustive.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

sealed class RunePath {
    /** 直线：归一化坐标 (-1, -1) 到 (1, 1) */
    data class Line(val x1: Float, val y1: Float, val x2: Float, val y2: Float) : RunePath()

    /** 弧线：归一化中心 + 半径，角度从 startDeg 到 endDeg */
    data class Arc(
        val cx: Float, val cy: Float, val r: Float,
        val startDeg: Float, val endDeg: Float,
    ) : RunePath()
}
