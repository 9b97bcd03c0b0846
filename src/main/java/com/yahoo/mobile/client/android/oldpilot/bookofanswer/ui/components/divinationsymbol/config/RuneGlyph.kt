/*
 * Holds one rune as an ordered list of line and arc strokes.
 */
package com.yahoo.mobile.client.android.oldpilot.bookofanswer.ui.components.divinationsymbol.config

data class RuneGlyph(val paths: List<RunePath>) {
}
