package com.yahoo.mobile.client.android.tripledots.network.client

import com.yahoo.mobile.client.android.tripledots.TDSChannelMemberRole
import com.yahoo.mobile.client.android.tripledots.exception.toRequestException
import com.yahoo.mobile.client.android.tripledots.model.Blacklist
import com.yahoo.mobile.client.android.tripledots.model.ChannelFeeling
import com.yahoo.mobile.client.android.tripledots.model.TDSAutoQna
import com.yahoo.mobile.client.android.tripledots.model.TDSChannel
import com.yahoo.mobile.client.android.tripledots.model.papi.PapiCategory
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiAutoQnaConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiBlacklistConverter
import com.yahoo.mobile.client.android.tripledots.network.converter.PapiChannelConverter
import com.yahoo.mobile.client.android.tripledots.network.service.PapiService
import retrofit2.HttpException

// Suspending PAPI calls; every failure is rethrown as a request exception.
internal class PapiClient(
    private val papiService: PapiService,
    private val papiProperty: String,
    private val channelConverter: PapiChannelConverter,
    private val blacklistConverter: PapiBlacklistConverter,
    private val autoQnaConverter: PapiAutoQnaConverter
)  {
    /**
     * Non-2xx responses become an HttpException so they reach the same catch and leave as a
     * request exception like any other failure.
     */
    suspend fun deleteScheduledMessageOrders(wssid: String, scheduleId: String, property: String) {
        try {
            // The service takes scheduleId before wssid, the reverse of this method's parameter
            // order.
            val response = papiService.deleteScheduledMessageOrders(scheduleId, wssid, property)
            if (!response.isSuccessful) {
                throw HttpException(response)
            }
        } catch (throwable: Throwable){
            // Catching Throwable also wraps cancellation, so a cancelled caller sees a request
            // exception instead of the original one.
            throw throwable.toRequestException()
        }
    }

    suspend fun getAutoQnaList(userId: String): List<TDSAutoQna> {
        return try {
            val qnas = papiService.getChatQnas(userId, papiProperty)
            val qnaList = autoQnaConverter.toAutoQnaList(qnas)
            // A missing list from the converter yields an empty list, not null.
            qnaList.qnaList.orEmpty()
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * A null userId is passed through to the service as is.
     */
    suspend fun getBlacklist(userId: String?): Blacklist? {
        return try {
            val blacklist = papiService.getBlacklist(papiProperty, userId = userId)
            blacklistConverter.toBlacklist(blacklist)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    suspend fun getChannel(channelId: String): TDSChannel? {
        return try {
            val channelResponse = papiService.getChannel(channelId, papiProperty)
            channelConverter.toChannel(channelResponse)
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    /**
     * Null when the service returns no body or the body has no categories; callers must handle
     * both as null.
     */
    suspend fun getChannelCategories(property: String): List<PapiCategory>? {
        return try {
            papiService.getChannelCategories(property)?.categories
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    suspend fun getChannelFeelingCounts(property: String, channelId: String): List<ChannelFeeling>? {
        return try {
            val feelingCounts = papiService.getChannelFeelingCounts(channelId, property)
            // Null when either the response or its counts are absent; the converter only runs on a
            // present list.
            feelingCounts?.feelingCounts?.let { channelFeelingConverter.toChannelFeelings(it) }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    suspend fun getChannelFeelings(property: String): List<ChannelFeeling>? {
        return try {
            // This call uses the given property, not the client's own papiProperty.
            papiService.getChannelFeelings(property)?.feelings?.let { channelFeelingConverter.toChannelFeelings(it) }
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }

    suspend fun getChannelMembers(
        channelId: String,
        userId: String?,
        role: TDSChannelMemberRole?
    ): List<TDSChannel.Member> {
        return try {
            // A null role sends no role value, so the request is not narrowed by role.
            val channelResponse = papiService.getChannelMembers(channelId, papiProperty, userId, role?.value)
            // Only the member list of the converted channel is kept; an absent list becomes empty.
            channelConverter.toChannel(channelResponse).members.orEmpty()
        } catch (throwable: Throwable) {
            throw throwable.toRequestException()
        }
    }
}
