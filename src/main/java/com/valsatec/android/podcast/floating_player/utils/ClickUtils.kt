/*
 * Decides whether a touch up counts as a click: at most timeInterval ms (default 150) since the
 * down event, measured against the current time, and at most pointDistance (default 40) away from
 * it.
 */
package com.valsatec.android.podcast.floating_player.utils

import kotlin.math.abs
import kotlin.math.hypot

fun distance(x1: Float, y1: Float, x2: Float, y2: Float) = hypot(abs(y2 - y1), abs(x2 - x1))

fun isClick (
    upX: Float,
    upY: Float,
    lastDownX: Float,
    lastDownY: Float,
    lastDownTime: Long,
    pointDistance: Float = 40f,
    timeInterval: Long = 150L
) = (System.currentTimeMillis() - lastDownTime <= timeInterval)
        && (distance(lastDownX, lastDownY, upX, upY) <= pointDistance)
