/*
 * Delegates crumb, personal keyword and offer, popular category and product, and dynamic coupon
 * calls straight to a SAWADataSource, holding no state besides it. Only product tracking has logic
 * of its own: it posts the product and retries on HTTP 429 with exponential backoff plus random
 * jitter. It stops at the first success or any other HTTP error.
 */
package com.yahoo.mobile.client.android.abu.monocle_helper.repository

import androidx.compose.runtime.internal.StabilityInferred
import com.yahoo.mobile.client.android.abu.common.network.HttpError
import com.yahoo.mobile.client.android.abu.monocle_helper.datasource.SAWADataSource
import com.yahoo.mobile.client.android.abu.monocle_helper.model.AcquireCouponResult
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Category
import com.yahoo.mobile.client.android.abu.monocle_helper.model.ComparisonCrumb
import com.yahoo.mobile.client.android.abu.monocle_helper.model.CouponGivenStatus
import com.yahoo.mobile.client.android.abu.monocle_helper.model.Recommends
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import kotlinx.coroutines.delay
import kotlin.math.pow
import kotlin.ranges.coerceAtLeast

@StabilityInferred(parameters = 0)
class PriceComparisonRepository(
    private val dataSource: SAWADataSource = SAWADataSource(),
) {
    suspend fun getCrumb(): ComparisonCrumb = dataSource.getCrumb()

    suspend fun getPersonalKeyword(spaceId: String): Recommends? =
        dataSource.getPersonalKeyword(spaceId)

    suspend fun getPersonalOffer() = dataSource.getPersonalOffer()

    suspend fun getPopularFeebeeCategories(): List<Category>? =
        dataSource.getPopularFeebeeCategories()

    suspend fun getPopularFeebeeProducts(
        page: Int,
        pageSize: Int,
        spaceId: String,
    ): List<MNCPriceCompareProduct>? =
        dataSource.getPopularFeebeeProducts(
            page,
            pageSize,
            spaceId,
        )

    suspend fun acquireCoupon(
        productId: String,
        crumb: String,
    ): com.yahoo.mobile.client.android.abu.monocle_helper.model.AcquireCouponResult =
        dataSource.acquireDynamicCoupon(productId, crumb)

    suspend fun getDynamicCouponStatus(
        id: String,
    ): CouponGivenStatus = dataSource.getDynamicCouponStatus(id)

    suspend fun logInternalProductTrack(
        product: MNCPriceCompareProduct,
        retryTimes: Int = 3,
    ) {
        // At most retryTimes posts are made, and a zero or negative value makes none. Errors that
        // are not HttpError are not caught here and reach the caller.
        for (i in 0 until retryTimes) {
            try {
                dataSource.postEcProductTracking(product)
                break
            } catch (error: HttpError) {
                // 429 is the only status that is retried. The wait grows with the attempt: with
                // the default of 3, the waits come from attempts 1, 2 and 3, so about 1s, 2s and
                // 4s before jitter.
                if (error.statusCode == HTTP_ERROR_CODE_RETRY_AFTER) {
                    delay(exponentialBackoff(i + 1))
                } else {
                    // Any other HTTP status ends the loop without retrying and without rethrowing.
                    break
                }
            }
        }
    }

    // Doubles the base delay per attempt and adds a random jitter in (-1s, 1s)
    private fun exponentialBackoff(attempt: Int) =
        (Math.random() * BACKOFF_RANGE - Math.random() * BACKOFF_RANGE).toLong() +
            BACKOFF_BASE_MS * 2.0.pow((attempt - 1).coerceAtLeast(0)).toLong()
}

/**
 * This is the wait for attempt 1, doubled for each later attempt: 1000, 2000, then 4000 ms.
 */
private const val BACKOFF_BASE_MS = 1000L
/**
 * The jitter span equals the base, so attempt 1 can wait anywhere from near 0 to near 2000 ms.
 * kotlinx delay returns at once for non-positive values.
 */
private const val BACKOFF_RANGE = BACKOFF_BASE_MS
private const val HTTP_ERROR_CODE_RETRY_AFTER = 429
