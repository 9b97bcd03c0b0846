/*
 * Carries one lottery record: its settings, creator, channel, deadline, rules, entrant ids and
 * winners. Every field is nullable and defaults to null, so missing JSON fields stay null.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import com.google.gson.annotations.SerializedName

/**
 * Gson fills rules from the JSON key "rule". Creation and deadline times come both as text and as
 * numbers.
 */
class PapiLottery(
    val appId: String? = null,
    val autoDraw: Boolean? = null,
    val autoSendNotification: Boolean? = null,
    val createdTs: String? = null,
    val createdUts: Long? = null,
    val creatorId: String? = null,
    val channelId: String? = null,
    val cancelReason: String? = null,
    val linkedId: String? = null,
    val deadlineTs: String? = null,
    val deadlineUts: Long? = null,
    val description: String? = null,
    val id: String? = null,
    @SerializedName("rule") val rules: List<PapiLotteryRule>? = null,
    val serviceId: String? = null,
    val status: String? = null,
    val title: String? = null,
    val userIds: List<String>? = null,
    val winners: List<PapiLotteryWinner>? = null
)
