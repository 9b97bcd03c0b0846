/*
 * Holds the string values that NativeSearchActivity compares against the vertical and inputType
 * intent extras.
 */
package com.yahoo.mobile.client.android.oldpilot.search

class SearchUtil {
    enum class Vertical(val value: String) {
        IMAGES("images"),
        VIDEOS("videos"),
        NEWS("news"),
        SHOPPING("shopping"),
    }

    enum class InputType(val value: String) {
        DEFAULT(""),
        VOICE("voice"),
        SETTING("setting"),
    }
}
