/*
 * Maps a single tap on the custom slider to a value in valueRange. It uses the same half-thumb
 * offset, clamp and linear scale as the horizontal drag handler, so tapping or dragging at the
 * same x gives the same value.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlin.ranges.ClosedFloatingPointRange

internal class SettingsPageCustomSliderTapHandler(
    private val thumbSizePx: Float,
    private val availableWidth: Float,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val onValueChange: (Float) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A tap past the track end, such as x greater than thumbSizePx / 2 + availableWidth,
        // clamps to valueRange.endInclusive. Unlike the drag handler, this code does not consume
        // the pointer change.
        detectTapGestures(
            onTap = { offset ->
                val newFraction = ((offset.x - thumbSizePx / 2) / availableWidth).coerceIn(0f, 1f)
                val newValue = valueRange.start + (valueRange.endInclusive - valueRange.start) * newFraction
                onValueChange(newValue)
            },
        )
    }
}
