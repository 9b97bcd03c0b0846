package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSign
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendorStream

/**
 * An interface to expose required data from the repository
 *
 */
interface DiscountRepository {

    /**
     * Retrieve the bigSign data and transform it into an expected the data type which is decided by user
     *
     */
    suspend fun <T> getBigSign(transformer: (List<DiscountBigSign>) -> T): T

    /**
     * Retrieve the tags data and transform it into an expected the data type which is decided by user
     *
     */
    suspend fun <T> getTagsData(transformer: (DiscountTagStream) -> T): T

    /**
     * Retrieve the hot tags data and transform it into an expected the data type which is decided by user
     *
     */
    suspend fun <T> getHotTagsData(transformer: (DiscountTagStream) -> T): T

    /**
     * Retrieve the vendor data, and transform it into an expected the data type which is decided by user
     *
     */
    suspend fun <T> getVendors(transformer: (DiscountVendorStream) -> T): T

    /**
     * Clean the cache to release memories
     *
     */
    fun cleanCache()
}
