/*
 * Turns a PapiLottery network object into the app-side TDSLottery. toLottery is the only public
 * entry point: it copies scalar fields straight across and hands rules, status and winners to
 * private helpers. Each helper reads the same input and returns null when that part is absent or
 * unrecognized.
 */
package com.yahoo.mobile.client.android.tripledots.network.converter

import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLottery

internal class PapiLotteryConverter {

    /**
     * A missing rules list yields null rather than an empty list, while an empty list maps to an
     * empty list; element order is kept.
     */
    private fun convertRule(papiLottery: PapiLottery): List<TDSLottery.Rule>? {
        val rules = papiLottery.rules ?: return null
        return rules.map { rule ->
            TDSLottery.Rule(
                order = rule.order,
                quantity = rule.quantity,
                rewardName = rule.rewardName
            )
        }
    }

    private fun convertStatus(papiLottery: PapiLottery): TDSLottery.Status? {
        // Scans the enum constants in turn for one whose value equals the raw status, and the
        // first match wins. A value that matches no constant falls through to null instead of
        // throwing as valueOf would.
        TDSLottery.Status.values().forEach { status ->
            if (status.value == papiLottery.status)
                return status
        }
        return null
    }

    /**
     * Follows the same null-versus-empty rule as convertRule, copying each winner field for field
     * in source order.
     */
    private fun convertWinners(papiLottery: PapiLottery): List<TDSLottery.Winner>? {
        val winners = papiLottery.winners ?: return null
        return winners.map { winner ->
            TDSLottery.Winner(
                appId = winner.appId,
                createdUts = winner.createdUts,
                eventId = winner.eventId,
                order = winner.order,
                userId = winner.userId,
                nickName = winner.nickName
            )
        }
    }

    fun toLottery(papiLottery: PapiLottery): TDSLottery =
        TDSLottery(
            appId = papiLottery.appId,
            autoDraw = papiLottery.autoDraw,
            autoSendNotification = papiLottery.autoSendNotification,
            createdTs = papiLottery.createdTs,
            createdUts = papiLottery.createdUts,
            creatorId = papiLottery.creatorId,
            channelId = papiLottery.channelId,
            cancelReason = papiLottery.cancelReason,
            linkedId = papiLottery.linkedId,
            deadlineTs = papiLottery.deadlineTs,
            deadlineUts = papiLottery.deadlineUts,
            description = papiLottery.description,
            id = papiLottery.id,
            rule = convertRule(papiLottery),
            serviceId = papiLottery.serviceId,
            status = convertStatus(papiLottery),
            title = papiLottery.title,
            userIds = papiLottery.userIds,
            winners = convertWinners(papiLottery)
        )
}
