/*
 * Hint categories whose value strings are matched against suggestion result fields.
 */
package com.yahoo.mobile.client.android.newsearch.hint

enum class SearchHintType(val value: String) {
    LOCAL("local"),
    NAVIGATIONAL("navigational"),
    WEATHER("weather"),
    FINANCE("finance"),
    ;
}
