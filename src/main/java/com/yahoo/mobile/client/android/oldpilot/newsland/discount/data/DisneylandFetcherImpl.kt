/*
 * Implements DisneylandFetcher as a singleton that forwards each fetch to the fetchData of its
 * matching fetcher object, adding no caching, mapping or error handling of its own.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api.BigSignFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api.HotTagsFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api.TagsFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.api.VendorsFetcher
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSign
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendorStream

/**
 * As an object, one shared instance serves every caller.
 */
object DisneylandFetcherImpl : DisneylandFetcher {

    override suspend fun fetchBigSign(): List<DiscountBigSign> = BigSignFetcher.fetchData()

    /**
     * Hot tags and regular tags share a type but come from separate fetchers.
     */
    override suspend fun fetchHotTag(): DiscountTagStream = HotTagsFetcher.fetchData()

    override suspend fun fetchTag(): DiscountTagStream = TagsFetcher.fetchData()

    override suspend fun fetchVendor(): DiscountVendorStream = VendorsFetcher.fetchData()
}
