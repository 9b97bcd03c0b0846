package com.yahoo.mobile.client.android.abu.common.view

/*
* Enumerates areas of the search bar view that can receive user taps.
*/
enum class SearchBarViewArea(val value: String) {
    TEXT_FIELD("textfield"),
    VOICE_SEARCH("voice")
}
