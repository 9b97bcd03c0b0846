/*
 * Converts a TDSLottery into the body of a create-lottery request, with the service id fixed to
 * "im". Title, description and deadline must be present. Linked id, creation time and the two
 * flags fall back to an empty string, 0 and false.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery

class PapiCreateLotteryRequest(
    val serviceId: String,
    val linkedId: String,
    val title: String,
    val description: String,
    val deadlineUts: Long,
    val rule: List<Rule>,
    val createdUts: Long,
    val autoSendNotification: Boolean,
    val autoDraw: Boolean
) {

    companion object {
        fun create(lottery: TDSLottery): PapiCreateLotteryRequest {
            return PapiCreateLotteryRequest(
                "im", lottery.linkedId ?: "",
                requireNotNull(lottery.title), requireNotNull(lottery.description),
                requireNotNull(lottery.deadlineUts).toLong(),
                (lottery.rule ?: emptyList()).map {
                    // requireNotNull throws IllegalArgumentException on the first missing order,
                    // quantity or reward name, so one incomplete rule fails the whole conversion.
                    // A null rule list becomes an empty list instead.
                    Rule(requireNotNull(it.order).toInt(), requireNotNull(it.quantity).toInt(), requireNotNull(it.rewardName))
                },
                lottery.createdUts ?: 0, lottery.autoSendNotification ?: false, lottery.autoDraw ?: false
            )
        }
    }

    class Rule(
        val order: Int,
        val quantity: Int,
        val rewardName: String
    )
}
