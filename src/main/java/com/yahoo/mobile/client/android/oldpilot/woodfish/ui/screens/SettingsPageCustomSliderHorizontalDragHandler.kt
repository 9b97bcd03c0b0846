/*
 * Turns horizontal drags on a custom slider into values inside valueRange and reports each one
 * through onValueChange. The pointer x is shifted left by half the thumb width, divided by
 * availableWidth, clamped to 0..1, then scaled linearly from valueRange.start to
 * valueRange.endInclusive.
 */
package com.yahoo.mobile.client.android.oldpilot.woodfish.ui.screens

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import kotlin.ranges.ClosedFloatingPointRange

internal class SettingsPageCustomSliderHorizontalDragHandler(
    private val thumbSizePx: Float,
    private val availableWidth: Float,
    private val valueRange: ClosedFloatingPointRange<Float>,
    private val onValueChange: (Float) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Example with thumbSizePx 20, availableWidth 200 and range 0f..10f: dragX 110 gives (110
        // - 10) / 200 = 0.5, so the value is 5f, while dragX 5 gives a negative fraction that
        // clamps to 0f. Each change is consumed so that other handlers do not also act on the
        // drag.
        detectHorizontalDragGestures(
            onHorizontalDrag = { change, _ ->
                change.consume()
                val dragX = change.position.x
                val newFraction = ((dragX - thumbSizePx / 2) / availableWidth).coerceIn(0f, 1f)
                val newValue = valueRange.start + (valueRange.endInclusive - valueRange.start) * newFraction
                onValueChange(newValue)
            },
        )
    }
}
