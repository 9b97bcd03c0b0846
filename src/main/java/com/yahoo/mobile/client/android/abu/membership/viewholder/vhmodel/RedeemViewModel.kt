/*
 * Display model for a redeemable item. Point costs arrive as preformatted strings, and the tag and
 * expiry time may be null.
 */
package com.yahoo.mobile.client.android.abu.membership.viewholder.vhmodel

data class RedeemViewModel(
    val data: Any,
    val tag: String?,
    val imgUrl: String,
    val name: String,
    val originReqPoint: String,
    val finalReqPoint: String,
    val expiredTime: String?,
    val isSoldOut: Boolean,
    val isNotStarted: Boolean,
    val yi13nPosition: Int
)
