/*
 * Separates links parsed from full URLs from bare query strings.
 */
package com.yahoo.mobile.client.android.monocle.deeplink

enum class MNCDeepLinkType {
    SearchResult, DataSourceFromQueryString
}
