/*
 * Maps integer codes to tag styles; fromValue returns null when no entry matches.
 */
package com.yahoo.mobile.client.android.monocle.compose.ui

enum class TagStyle(val value: Int) {
    HOLLOW(0),
    FILLED(1),
    BORDER(2),
    IMAGE(3),
    ;

    companion object {
        fun fromValue(value: Int): TagStyle? {
            return entries.firstOrNull() { it.value == value }
        }
    }
}
