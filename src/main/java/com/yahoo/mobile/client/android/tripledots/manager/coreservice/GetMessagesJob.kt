/*
 * Fetches messages from one channel after a throttle check, turning typed filters into the raw
 * values ApiClient.getMessages expects. The channel and message type enums become their value
 * fields. The created-time range and the sort options are each folded into one parameter.
 * Participator is dropped for GROUP channels. Every step sits in one try, so a throttle rejection,
 * a conversion error or a request failure is logged and sent to onFailure.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.ServiceThrottleType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageType
import com.yahoo.mobile.client.android.tripledots.model.TDSMessages
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import com.yahoo.mobile.client.android.tripledots.network.client.getValueForCreatedTs

/**
 *  Get messages in an existing channel.
 */
internal suspend fun getMessagesJob(
    channelId: String,
    channelType: TDSChannelType?,
    msgId: String?,
    msgType: TDSMessageType?,
    content: String?,
    createdTsBegin: String?,
    createdTsEnd: String?,
    senderId: String?,
    offset: Int?,
    limit: Int?,
    sortBy: TDSCoreService.SortBy?,
    sortOrder: TDSCoreService.SortOrder?,
    participator: String?,
    callback: TDSCallback<TDSMessages>
) {
    try {

        // This check comes before any request is built; if it throws, no request is sent and the
        // caller gets onFailure.
        ApiClient.checkServiceThrottle(ServiceThrottleType.GetMessage)

        // A null channelType or msgType yields null, which is passed on unchanged.
        val channelTypeValue = channelType?.let { channelType.value }
        val msgTypeValue = msgType?.let { msgType.value }
        // Begin and end are combined into one createdTs value; getValueForCreatedTs decides how
        // nulls are handled.
        val createdTsValue = getValueForCreatedTs(createdTsBegin, createdTsEnd)
        val sortValue = TDSCoreService.getValueForSortBy(sortBy, sortOrder)

        // Participator is not sent for GROUP channels.
        val participatorValue =
            if (channelType == TDSChannelType.GROUP) null else participator

        // participatorValue is null for GROUP even when participator is set; a null channelType is
        // not GROUP, so participator is sent unchanged.
        val message = ApiClient.getMessages(
            channelId = channelId,
            channelType = channelTypeValue,
            msgId = msgId,
            msgType = msgTypeValue,
            content = content,
            createdTs = createdTsValue,
            senderId = senderId,
            offset = offset,
            limit = limit,
            sortBy = sortValue,
            participator = participatorValue
        )
        callback.onSuccess(message)
    } catch (t: Throwable) {
        TDSLog.e("DefaultCoreService", t.getStackTraceString())
        callback.onFailure(t)
    }
}
