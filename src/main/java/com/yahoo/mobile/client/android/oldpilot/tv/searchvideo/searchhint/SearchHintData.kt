/*
 * Pairs the typed query with one suggested completion string.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.searchvideo.searchhint

data class SearchHintData(val key: String, val hint: String)
