/*
 * Turns a product and the search condition into a ProductTimeLeftPresentSpec for the time-left
 * badge. create dispatches on the app property given at construction. Only Auction builds a real
 * spec, through AuctionSpecFactory, and every other property gets the default spec with the badge
 * hidden. The current time is a parameter, so callers can pin it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isTimeLeftAsc
import java.util.concurrent.TimeUnit

class ProductTimeLeftPresentSpecFactory(private val property: MNCAppProperty) {

    fun create(
            conditionData: MNCSearchConditionData,
            product: MNCProduct,
            now: Long = System.currentTimeMillis()
    ) = when (property) {
        MNCAppProperty.Auction -> AuctionSpecFactory(conditionData, product).create(now)
        else -> ProductTimeLeftPresentSpec()
    }

    class AuctionSpecFactory(
            private val conditionData: MNCSearchConditionData,
            private val product: MNCProduct
    ) {

        fun create(now: Long): ProductTimeLeftPresentSpec {
            // Products that are neither kind of bid, or that have no end time, get the hidden
            // default spec.
            if ((!product.isBid && !product.isV3Bid) || product.endTime == 0L) {
                return ProductTimeLeftPresentSpec()
            }

            // endTime is in seconds and now is in milliseconds, so endTime is converted first:
            // endTime 1000 and now 400000 give 600000 ms. An end time in the past yields a
            // negative value.
            val remainTime = TimeUnit.SECONDS.toMillis(product.endTime) - now
            // Countdown is enabled only when isTimeLeftAsc holds and the remainder is under
            // 86,400,000 ms, which a negative remainder also satisfies.
            return if (conditionData.isTimeLeftAsc && remainTime < TimeUnit.DAYS.toMillis(1)) {
                ProductTimeLeftPresentSpec(
                        showTimeLeft = true,
                        enableCountDown = true,
                        remainTime = remainTime
                )
            } else {
                ProductTimeLeftPresentSpec(
                        showTimeLeft = true,
                        enableCountDown = false,
                        remainTime = remainTime
                )
            }
        }
    }
}
