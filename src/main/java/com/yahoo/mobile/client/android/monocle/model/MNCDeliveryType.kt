package com.yahoo.mobile.client.android.monocle.model

/**
 * Delivery type.
 */
enum class MNCDeliveryType {
    /**
     * Unknown type.
     */
    Unknown,

    /**
     * Home delivery.
     */
    Home,

    /**
     * Store pickup.
     */
    Store,

    /**
     * Express delivery.
     */
    Fast
}
