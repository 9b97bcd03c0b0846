package com.yahoo.mobile.client.android.monocle.compose.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class ScreenFocusTapEffect(
    private val onScreenFocused: () -> Unit
) : suspend PointerInputScope.() -> Unit {
    override suspend fun invoke(pointerInputScope: PointerInputScope) {
        // Suspends while the pointer input is active, calling onScreenFocused on every tap and
        // ignoring the tap position.
        pointerInputScope.detectTapGestures(onTap = { onScreenFocused() })
    }
}
