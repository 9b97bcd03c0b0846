/*
 * Contract for binding a Taboola stream ad into a list item.
 */
package com.yahoo.mobile.client.android.abu.common.ad

interface TaboolaStreamAdView<T> {
    fun bindView(request: TaboolaHelper.StreamAdManagerRequest, position: Int, onAdFetched: (Int) -> Unit)
}
