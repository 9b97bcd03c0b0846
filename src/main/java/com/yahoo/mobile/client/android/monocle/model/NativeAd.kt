/*
 * Ads expose an optional filter product id, and full span defaults to false.
 */
package com.yahoo.mobile.client.android.monocle.model

interface NativeAd {
    val filterProductId: String?
    val isFullSpan: Boolean
        get() = false
}
