/*
 * Named areas of the search bar, each carrying a string value.
 */
package com.yahoo.mobile.client.android.abu.core.view

internal enum class SearchBarViewArea(val value: String) {
    TEXT_FIELD("textfield"),
    VOICE_SEARCH("voice")
}
