/*
 * Converts member IDs to lowercase for requests and to uppercase when read from responses, and
 * builds and parses one-to-one channel IDs whose parts are joined by ":". It also wraps partner
 * return codes in request exceptions tagged with source "JK". buildSingleTypeChannelId orders the
 * two member IDs so both sides derive the same channel ID. getPeerIdFromSingleTypeChannelId splits
 * such an ID, drops the bot and caller parts, and returns what is left.
 */
package com.yahoo.mobile.client.android.tripledots.manager.partner

import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.exception.TDSRequestException
import java.util.Locale

object JuikerUtils {
    private const val SINGLE_TYPE_CHANNEL_ID_DELIMITER = ":"

    private const val TAG_SOURCE = "JK"

    fun buildSingleTypeChannelId(myId: String, peerId: String, botId: String): String {
        // Case-insensitive ordering makes the result independent of who calls. For myId "B" and
        // peerId "a", "B" sorts after "a", giving "bot:b:a", and swapping the arguments gives the
        // same string. On a tie, myId goes first.
        return if (myId.compareTo(peerId, ignoreCase = true) >= 0) {
            listOf(botId, myId.convertIdForJuikerRequest(), peerId.convertIdForJuikerRequest())
                .joinToString(SINGLE_TYPE_CHANNEL_ID_DELIMITER)
        } else {
            listOf(botId, peerId.convertIdForJuikerRequest(), myId.convertIdForJuikerRequest())
                .joinToString(SINGLE_TYPE_CHANNEL_ID_DELIMITER)
        }
    }

    /**
     * Raw ID in lowercase
     */
    fun String?.convertIdForJuikerRequest(): String? {
        return this?.lowercase(Locale.US)
    }

    /**
     * Raw ID in uppercase
     */
    fun String?.convertIdFromJuikerResponse(): String? {
        return this?.uppercase(Locale.US)
    }

    /**
     * Raw ID in uppercase
     */
    fun String.convertIdListFromJuikerResponse(): List<String> {
        // Each comma-separated part is trimmed and uppercased, so "ab, cd" gives ["AB", "CD"] and
        // an empty string gives [""].
        val ids = ArrayList<String>(this.split(",").size)
        this.split(",").forEach {
            ids.add(it.trim().convertIdFromJuikerResponse() ?: "")
        }
        return ids
    }

    fun createRequestException(
        returnCode: Int,
        description: String,
        methodName: String = ""
    ): TDSRequestException {
        // The numeric return code is passed as its decimal string.
        return TDSRequestException.Factory.createPartnerRequestException(
            TAG_SOURCE,
            "$returnCode",
            description,
            methodName
        )
    }

    /**
     * Assume one-to-one channel id format, workable only in single-type channel for now.
     */
    fun getPeerIdFromSingleTypeChannelId(
        channelId: String,
        myId: String,
        botId: String,
        enablePureJuikerService: Boolean = TDSEnvironment.configProvider.enablePureJuikerService
    ): String? {
        val containedIds = channelId.split(SINGLE_TYPE_CHANNEL_ID_DELIMITER)

        // Pure Juiker channel ids have two parts, the others three.
        val matchedIds = when {
            enablePureJuikerService && containedIds.size != 2 -> null
            !enablePureJuikerService && containedIds.size != 3 -> null
            else -> containedIds
        }

        matchedIds?.let {
            // The bot ID is compared as given, before any case conversion.
            val peerIds = it.filter { id -> id != botId }
            // Remaining parts are uppercased before comparing, so myId is excluded only in
            // uppercase form. Example: "bot:aa:bb" with botId "bot" and myId "AA" leaves ["BB"].
            val otherPeerIds = peerIds.map { id -> id.convertIdFromJuikerResponse() }.filter { id -> id != myId }
            // Returns null when every part matched the bot or the caller.
            return otherPeerIds.firstOrNull()
        } ?: run {
            return null
        }
    }
}
