package com.yahoo.mobile.client.android.newsearch.entry

/**
 * One row of the trending-now list: the header, or one keyword.
 */
sealed class SearchHotData

/**
 * @param lastTimeUpdated minutes since the list was updated.
 */
data class SearchHotDataHeader(
    val title: String,
    val lastTimeUpdated: Long
) : SearchHotData()

/**
 * @param hot 1 when the keyword is marked hot.
 * @param levelUp how far the keyword has risen.
 */
data class SearchHotDataKeyword(
    val title: String,
    val hot: Int,
    val levelUp: Int
) : SearchHotData() {
    /**
     * The text two keyword rows are matched by.
     */
    val mainText: String
        get() = title
}
