/*
 * Calls onScreenFocused on every tap in the area whose pointer input uses this handler;
 * detectTapGestures suspends, listening until that pointer input is cancelled.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class ScreenFocusTapEffect(
    private val onScreenFocused: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onScreenFocused() })
    }
}
