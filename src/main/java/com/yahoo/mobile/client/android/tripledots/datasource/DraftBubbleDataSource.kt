/*
 * Emits exactly one success with no bubbles and no next token, whatever page token is passed.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DraftBubbleDataSource : PendingBubbleDataSource {
    override fun load(pageToken: PageToken.ByTimestamp): Flow<LoadPendingBubblesResult> = flow {
        emit(
            LoadPendingBubblesResult.Succeed(
                emptyList(),
                null
            )
        )
    }
}
