/*
 * Fetches the channels that match a set of optional filters through ApiClient and reports the
 * result to the callback instead of returning it. The sort field and sort order are merged into
 * one value before the request is made. Any Throwable from that step or from the request is logged
 * and passed to onFailure rather than thrown to the caller.
 */
package com.yahoo.mobile.client.android.tripledots.manager.coreservice

import com.yahoo.mobile.client.android.tripledots.TDSChannelType
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.listener.TDSCallback
import com.yahoo.mobile.client.android.tripledots.model.TDSChannels
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient

/**
 *  Get channel details.
 */
internal suspend fun getChannelsJob(
    channelIdList: List<String>?,
    categoryId: String?,
    subject: String?,
    hashtag: String?,
    channelType: TDSChannelType?,
    createdTs: String?,
    creatorId: String?,
    withMemberIdList: List<String>?,
    offset: String?,
    limit: Int?,
    sortBy: TDSCoreService.SortBy?,
    sortOrder: TDSCoreService.SortOrder?,
    withMember: Boolean,
    callback: TDSCallback<TDSChannels>
) {
    try {
        // Sort by and sort order become the single sortBy value the request takes; because this
        // runs inside the try, a failure here also reaches onFailure.
        val sort = TDSCoreService.getValueForSortBy(sortBy, sortOrder)
        val channels = ApiClient.getChannels(
            channelIdList = channelIdList,
            categoryId = categoryId,
            subject = subject,
            hashtag = hashtag,
            channelType = channelType,
            createdTs = createdTs,
            creatorId = creatorId,
            withMemberIdList = withMemberIdList,
            offset = offset,
            limit = limit,
            sortBy = sort,
            withMember = withMember
        )
        // If onSuccess itself throws, the catch below also calls onFailure.
        callback.onSuccess(channels)
    } catch (t: Throwable) {
        // The four job functions here all use this same log tag, so their errors are logged
        // together.
        TDSLog.e("DefaultCoreService", t.getStackTraceString())
        callback.onFailure(t)
    }
}
