package com.yahoo.mobile.client.android.tripledots.network.client

import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.StickerSet
import com.yahoo.mobile.client.android.tripledots.model.Token
import com.yahoo.mobile.client.android.tripledots.model.UserInfoData
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrders
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiStickerConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiUserInfoConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.utils.JWTUtils
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException

class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String,
    private val stickerConverter: PapiStickerConverter,
    private val userInfoConverter: PapiUserInfoConverter
) {
    companion object {
        private val TAG = PapiClient::class.java.simpleName
    }

    /**
     * Failures are converted to request exceptions, so callers only see that type.
     */
    suspend fun getStickers(ids: List<String>?): StickerSet {
        try {
            // A null id list is passed through as null rather than as an empty string, e.g.
            // ["a","b"] becomes "a,b".
            val joinedIds = ids?.joinToString(",")
            val response = papiService.getStickers(papiProperty, joinedIds)
            return stickerConverter.toStickerSet(response)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun getToken(wssid: String, partner: String): Token {
        try {
            val body = papiService.getToken(partner, papiProperty)
            // The response body is read on the IO dispatcher and closed afterwards
            val jsonString = body.use {
                withContext(TDSDispatchers.IO) { it.string() }
            }
            val element = JsonParser.parseString(jsonString)
            // A missing "token" field passes an empty string to JWTUtils.decrypt, and wssid is the
            // key for that decryption.
            val token = JWTUtils.decrypt(wssid, element?.asJsonObject?.get("token")?.asString ?: "")
            // The partner ids come from the same response object as the token and stay null when
            // their fields are absent.
            return token.copy(
                partnerUserId = element?.asJsonObject?.get("partnerUserId")?.asString,
                partnerBrandId = element?.asJsonObject?.get("partnerBrandId")?.asString
            )
        } catch (e: Throwable) {
            // CancellationException is rethrown as is so coroutine cancellation still propagates;
            // wrapping it in a request exception would turn a cancel into a reported failure.
            if (e is CancellationException) {
                TDSLog.i("ChannelFragment", "the coroutine job is cancelled")
                throw e
            }
            throw e.toRequestException()
        }
    }

    suspend fun getUserInfo(userIds: List<String>): UserInfoData? {
        try {
            val joinedIds = userIds.joinToString(",")
            val response = papiService.getUserInfo(papiProperty, joinedIds)
            return userInfoConverter.toUserInfoList(response)
        } catch (e: Throwable) {
            // Cancellation passes through untouched, and every other failure is mapped to a
            // request exception.
            if (e is CancellationException) {
                throw e
            }
            throw e.toRequestException()
        }        
    }

    suspend fun getUserBlockList(property: String): List<String> {
        try {
            val response = papiService.getUserBlockList(property)
            // A null response is treated as an empty block list.
            return response?.blockedIds ?: emptyList()
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun getScheduledMessageOrders(
        channelId: String,
        property: String,
        queryTime: String,
        queryDirection: String,
        limit: String
    ): PapiCreateScheduledMessageOrders? {
        try {
            return papiService.getScheduledMessageOrders(
                property,
                channelId,
                queryTime,
                queryDirection,
                limit
            )
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun getWssid(): String {
        try {
            val body = papiService.getWssid()
            // The response body is read on the IO dispatcher and closed afterwards
            val jsonString = body.use {
                withContext(TDSDispatchers.IO) { it.string() }
            }
            // A missing "wssid" field or a non-object body throws here, and the catch below turns
            // that into a request exception.
            return JsonParser().parse(jsonString).asJsonObject.get("wssid").asString
        } catch (e: Throwable) {
            // CancellationException is rethrown unchanged so the caller's cancellation keeps
            // propagating instead of surfacing as a request error.
            if (e is CancellationException) {
                TDSLog.i(TAG, "the coroutine job is cancelled")
                throw e
            }
            throw e.toRequestException()
        }
    }

}
