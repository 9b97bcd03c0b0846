/*
 * Loads one page of a channel's scheduled messages as a cold flow and emits a single result whose
 * bubbles are sorted by send time. Paging goes by timestamp: the last bubble's send time becomes
 * the next token. The service is only called when the flow is collected.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.manager.coreservice.BaseCoreService
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ScheduledBubbleDataSource(
    private val channelId: String
) : PendingBubbleDataSource {

    private val service: BaseCoreService = TDSCoreServiceManager.getInternalCoreService()
    /**
     * Page size handed to the service on every request.
     */
    private val pageSize: Int = 10

    override fun load(pageToken: PageToken.ByTimestamp): Flow<LoadPendingBubblesResult.Succeed> {
        return flow {
            val messages = service.getScheduleMessages(channelId, pageToken.timestamp, pageSize, false)
            val bubbles = messages.map {
                ScheduledBubble(it)
            }.sortedBy { it.message.timeToSend }
            val result = if (bubbles.isNotEmpty()) {
                val lastBubbleTimeToSend = bubbles.last().message.timeToSend
                // Example: with a token of 500, a page whose latest send time is also 500 yields
                // an empty list and a null token, instead of handing back the token it was given.
                if (lastBubbleTimeToSend != pageToken.timestamp) {
                    LoadPendingBubblesResult.Succeed(
                        bubbles,
                        nextPageToken = PageToken.ByTimestamp(lastBubbleTimeToSend)
                    )
                } else {
                    // Already reach the start of the timeline.
                    LoadPendingBubblesResult.Succeed(emptyList(), nextPageToken = null)
                }
            } else {
                // An empty response also ends paging with a null token.
                LoadPendingBubblesResult.Succeed(emptyList(), nextPageToken = null)
            }
            emit(result)
        }
    }
}
