/*
 * Holds one coupon's code, text, link and group fields. All are nullable strings defaulting to
 * null, including the start and end timestamps.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

data class UtherCoupon(
    val code: String? = null,
    val title: String? = null,
    val type: String? = null,
    val url: String? = null,
    val description: String? = null,
    val shortDescription: String? = null,
    val groupId: String? = null,
    val startTs: String? = null,
    val endTs: String? = null
)
