/*
 * Holds a video event's live status, which may be absent.
 */
package com.yahoo.mobile.client.android.abu.common.cg.model.networkapi

data class CGLiveEventInfo(
    val status: CGVideoLiveEventStatus?
)
