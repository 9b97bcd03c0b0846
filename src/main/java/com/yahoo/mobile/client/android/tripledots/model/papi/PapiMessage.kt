/*
 * Carries one message with its sender, send times, ids, recall and bad-word status, reply target,
 * feelings, links to another channel and message, and validated content. Every field is nullable
 * with a null default.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

/**
 * feelings maps String keys to Int values, while myFeeling holds a single key.
 */
class PapiMessage(
        val channelId: String? = null,
        val type: String? = null,
        val device: String? = null,
        val version: String? = null,
        val sender: String? = null,
        val sendTime: Long? = null,
        val timeToSend: Long? = null,
        val messageId: String? = null,
        val transId: String? = null,
        val nickname: String? = null,
        val avatar: String? = null,
        val recallStatus: PapiRecallStatus? = null,
        val badword: PapiBadword? = null,
        val replyMsgId: String? = null,
        val feelings: Map<String, Int>? = null,
        val myFeeling: String? = null,
        val event: PapiEvent? = null,
        val linkedChannelId: String? = null,
        val linkedMsgId: String? = null,
        val property: String? = null,
        val validatedMessage: PapiValidatedMessage? = null
)
