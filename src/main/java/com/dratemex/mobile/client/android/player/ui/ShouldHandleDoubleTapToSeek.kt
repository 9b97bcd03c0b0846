/*
 * Result of the double-tap-to-seek check; Yes carries the tapped area.
 */
package com.dratemex.mobile.client.android.player.ui

sealed class ShouldHandleDoubleTapToSeek {
    class Yes(val viewTapArea: ViewTapArea): ShouldHandleDoubleTapToSeek()
    object No: ShouldHandleDoubleTapToSeek()
}
