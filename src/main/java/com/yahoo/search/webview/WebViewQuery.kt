/*
 * Holds a search term parsed from a results link, its vertical, its path, and the raw b and pz
 * parameters.
 */
package com.yahoo.search.webview

class WebViewQuery(
        val query: String?,
        val type: PivotType = WebViewQuery.PivotType.WEB,
        val pathSegment: String? = null,
        val offset: String? = null,
        val pageSize: String? = null
) {
    enum class PivotType {
        WEB, IMAGES, VIDEOS, NEWS
    }
}
