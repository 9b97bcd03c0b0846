/*
 * Declares four suspending fetches, one per kind of discount data: vendor stream, tag stream,
 * hot-tag stream and a list of big signs.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSign
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendorStream

interface DisneylandFetcher {

    suspend fun fetchVendor(): DiscountVendorStream

    suspend fun fetchTag(): DiscountTagStream

    /**
     * Returns the same DiscountTagStream type as fetchTag.
     */
    suspend fun fetchHotTag(): DiscountTagStream

    suspend fun fetchBigSign(): List<DiscountBigSign>
}
