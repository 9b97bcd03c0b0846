/*
 * Models an order with its listings, shipping and aggregate status, and derives summaries from the
 * listings. Delivery status counts listings whose shipping detail is marked delivered and caches
 * the result on first read, so the listings should be set before it is read. Listing images are
 * nested groups, and only the first group is searched.
 */
package com.yahoo.mobile.client.android.tripledots.model.mapi

import com.yahoo.mobile.client.android.tripledots.TDSLog

data class MapiOrder(
    val id: String? = null,
    val price: Double = 0.0,
    val createTime: Long = 0L,
    val escrow: MapiEscrow? = null,
    val shipping: OrderShipping? = null,
    val aggregate: OrderAggregate? = null,
    var listings: List<OrderListing> = emptyList()
) {
    data class OrderListing(
        val shippingDetail: ShippingDetail? = null,
        val image: List<List<Image>>? = null
    ) {
        /**
         * Returns null when image is null or empty, or when the first group has no entry with that
         * rule.
         */
        private fun getImageByRule(rule: String) = image
            ?.firstOrNull()
            ?.firstOrNull { it.rule == rule }

        /** Prefers the "resize00" image of the first group, else that group's first image. */
        fun getSingleImage(): Image? {
            return getImageByRule("resize00") ?: image?.firstOrNull()?.firstOrNull()
        }

        data class ShippingDetail(
            val deliverTime: Long = 0L,
            val isDeliver: Boolean = false
        )

        data class Image(
            val rule: String? = null,
            val url: String? = null,
            val width: Int = 0,
            val height: Int = 0
        )
    }

    data class OrderAggregate(
        val status: Int,
        val cancelTime: Long = 0L,
        val rechooseDueTime: Long = 0L,
        val paymentDueTime: Long = 0L
    )

    data class OrderShipping(
        val type: Type? = null
    ) {
        data class Type(val id: String? = null)

        /**
         * A null type or id compares unequal, so this gives false.
         */
        val isMetroExpress: Boolean get() = type?.id == SHIPPING_ID_METRO_EXPRESS
    }

    /**
     * An order with no shipping counts as not metro express.
     */
    val isMetroExpressOrder get() = shipping?.isMetroExpress == true

    enum class DeliveryStatus {
        NONE,
        PARTIAL,
        ALL
    }

    @Transient
    private var cachedDeliveryStatus: DeliveryStatus? = null
    /**
     * The empty check must come before the equality check, since zero delivered out of zero
     * listings would otherwise give ALL. For example, one delivered out of three listings gives
     * PARTIAL.
     */
    val deliveryStatus
        get() = cachedDeliveryStatus ?: let {
            listings.count { it.shippingDetail?.isDeliver == true }
                .let { completedListings ->
                    if (listings.isEmpty()) {
                        TDSLog.e(TAG, "Order $id contains no listings")
                        DeliveryStatus.NONE
                    } else if (completedListings == listings.size) {
                        DeliveryStatus.ALL
                    } else if (completedListings == 0) {
                        DeliveryStatus.NONE
                    } else {
                        DeliveryStatus.PARTIAL
                    }
                }.also { cachedDeliveryStatus = it }
        }

    companion object {
        private const val TAG = "MapiOrder"
        private const val SHIPPING_ID_METRO_EXPRESS = ".sge"
    }

    /**
     * Keeps a listing's deliver time only if it is non-zero and larger than the running value, so
     * times 5, 0, 9 give 9. It returns 0 when no listing has one.
     */
    fun getLatestDeliveredTimestamp() = listings
        .fold(0L) { acc, listing ->
            listing.shippingDetail?.deliverTime
                ?.takeIf { it != 0L && acc < it }
                ?.let { it } ?: acc
        }
}
