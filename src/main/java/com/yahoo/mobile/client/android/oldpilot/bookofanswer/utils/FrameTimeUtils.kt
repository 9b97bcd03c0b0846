/*
 * Provides a shared frame clock as Compose state: a coroutine awaits each frame and writes the
 * seconds elapsed since it started, so readers update every frame.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.utils

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.isActive

/**
 * 记住经过的时间（秒）
 * 使用 withFrameNanos 持续获取帧时间，提供统一的时间源
 * 
 * @return State<Float> 当前经过的时间（单位：秒）
 */
@Composable
fun rememberFrameTimeSeconds(): State<Float> {
    val elapsedTimeState = remember { mutableFloatStateOf(0f) }
    // Keyed on Unit, the loop starts once and stops when the composable leaves composition.
    LaunchedEffect(Unit) {
        val startNanos = System.nanoTime()
        while (isActive) {
            withFrameNanos { nanos ->
                elapsedTimeState.floatValue = (nanos - startNanos) / 1_000_000_000f
            }
        }
    }
    return elapsedTimeState
}
