package com.yahoo.mobile.client.android.tripledots.network.client

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.L10nStrings
import com.yahoo.mobile.client.android.tripledots.model.TDSLottery
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.TDSPagination
import com.yahoo.mobile.client.android.tripledots.model.TDSRandomUser
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCreateScheduledMessageOrder
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiLotteryCancelReasonList
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLocalizationConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiLotteryConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiRandomUserConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import com.yahoo.mobile.client.android.tripledots.utils.TDSDispatchers

import java.util.concurrent.CancellationException

import kotlin.io.use

import kotlinx.coroutines.withContext

/**
 * Every call adds papiProperty to the request and rethrows failures as request exceptions, so
 * callers see one exception type.
 */
class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String,
    private val randomUserConverter: PapiRandomUserConverter,
    private val lotteryConverter: PapiLotteryConverter,
    private val localizationConverter: PapiLocalizationConverter
) {

    suspend fun getL10nStrings(keys: List<String>): L10nStrings {
        return try {
            // Keys are sent as one comma-separated parameter; an empty list sends an empty string.
            val stringKeys = keys.joinToString(separator = ",")
            val localization = papiService.getLocalization(
                property = papiProperty,
                stringKeys = stringKeys
            )
            localizationConverter.toL10nStrings(localization)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun getLottery(id: String): TDSLottery {
        return try {
            val papiLottery = papiService.getLottery(id, papiProperty)
            lotteryConverter.toLottery(papiLottery)
        } catch (e: Throwable) {
            // Only this method lets coroutine cancellation propagate unchanged; the other calls
            // wrap every Throwable, cancellation included, via toRequestException.
            if (e is CancellationException) {
                throw e
            }
            throw e.toRequestException()
        }
    }

    suspend fun getLotteryCancelReasons(): PapiLotteryCancelReasonList {
        return try {
            papiService.getLotteryCancelReasons(papiProperty)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun getMessages(
        channelId: String?,
        channelType: String?,
        msgId: String?,
        msgType: String?,
        content: String?,
        createdTs: String?,
        senderId: String?,
        offset: Int?,
        limit: Int?,
        sortBy: String?,
        participator: String?,
        isPreview: Boolean?,
        isLegacy: Boolean?,
        withinPartnerExpiration: Boolean
    ): TDSMessages {
        return try {
            // The body is read on the IO dispatcher and closed before parsing
            val jsonString = papiService.getMessages(
                channelId,
                channelType,
                papiProperty,
                msgId,
                msgType,
                content,
                createdTs,
                senderId,
                offset,
                limit,
                sortBy,
                participator,
                withinPartnerExpiration,
                isPreview,
                isLegacy
            ).use { responseBody ->
                withContext(TDSDispatchers.IO) {
                    responseBody.string()
                }
            }

            // Parsing by hand rather than via a typed service call means a body that is not a JSON
            // object throws here and surfaces as a request exception.
            val jsonObject = JsonParser().parse(jsonString).asJsonObject

            // A missing "messages" field yields an empty list, but an element that is not an
            // object, or a message parseTDSMessage rejects, fails the whole call.
            val messages = jsonObject.get("messages")?.asJsonArray?.map {
                // A null isLegacy is treated as false, so every returned message carries a
                // definite flag.
                parseTDSMessage(it.asJsonObject).copy(isLegacy = isLegacy == true)
            } ?: listOf()

            // Pagination is optional: a malformed or unmappable "pagination" field is logged and
            // becomes null instead of discarding the messages already parsed.
            val pagination = try {
                // When the field is absent, get returns null and Gson maps a null tree to null
                // without throwing.
                Gson().fromJson(jsonObject.get("pagination"), TDSPagination::class.java)
            } catch (e: Exception) {
                TDSLog.e(TAG, e.getStackTraceString())
                null
            }

            TDSMessages(messages = messages, pagination = pagination)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    suspend fun getRandomUser(channelId: String): TDSRandomUser {
        return try {
            val papiRandomUser = papiService.getRandomUser(
                papiProperty,
                channelId
            )
            randomUserConverter.toRandomUser(papiRandomUser)
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }

    /**
     * The property is passed by the caller here, unlike the other calls, which always use
     * papiProperty.
     */
    suspend fun getScheduledMessageOrder(
        scheduleId: String,
        property: String
    ): PapiCreateScheduledMessageOrder {
        return try {
            papiService.getScheduledMessageOrder(
                scheduleId,
                property
            )
        } catch (e: Throwable) {
            throw e.toRequestException()
        }
    }
}
