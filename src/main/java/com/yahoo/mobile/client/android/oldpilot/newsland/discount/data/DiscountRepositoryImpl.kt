/*
 * Serves discount data by pulling big signs, tag streams and vendor streams from the injected
 * DiscountDataProvider and handing each result straight to a caller-supplied transformer, so
 * callers pick the type they get back. No state is kept beyond the provider.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.discount.data

import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountBigSign
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountTagStream
import com.yahoo.mobile.client.android.oldpilot.newsland.discount.data.model.DiscountVendorStream

class DiscountRepositoryImpl constructor(
        private val dataProvider: DiscountDataProvider
) : DiscountRepository {

    override fun cleanCache() = dataProvider.cleanCache()

    /**
     * The transformer runs only after the suspending provider call returns; if that call throws,
     * the transformer is never invoked.
     */
    override suspend fun <T> getBigSign(transformer: (List<DiscountBigSign>) -> T): T
            = transformer.invoke(dataProvider.getBigSign())

    override suspend fun <T> getHotTagsData(transformer: (DiscountTagStream) -> T): T
            = transformer.invoke(dataProvider.getHotTagsData())

    override suspend fun <T> getTagsData(transformer: (DiscountTagStream) -> T): T
            = transformer.invoke(dataProvider.getTagsData())

    override suspend fun <T> getVendors(transformer: (DiscountVendorStream) -> T): T
            = transformer.invoke(dataProvider.getVendors())
}
