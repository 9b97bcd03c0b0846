package com.yahoo.mobile.client.android.tripledots.model.gql

/**
 * Builds the coupon link from the id alone; a null or empty id still yields a link ending in the
 * coupon path.
 */
val BizConnectCoupon.url: String get() = "https://shop.example/coupon/${this.id}"
