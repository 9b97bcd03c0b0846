/*
 * Loads pending bubbles from a timestamp page token as a Flow of results.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import kotlinx.coroutines.flow.Flow

interface PendingBubbleDataSource {
    fun load(pageToken: PageToken.ByTimestamp): Flow<LoadPendingBubblesResult>
}
