/*
 * Records one lottery winner, with user, nickname, event, order and creation time, all nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

class PapiLotteryWinner(
    val appId: String? = null,
    val createdUts: Long? = null,
    val eventId: String? = null,
    val order: Int? = null,
    val userId: String? = null,
    val nickName: String? = null
)
