package com.dratemex.mobile.client.android.sapiMediaItemProvider.adevents.bats.data

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.OathAdAnalytics

/**
 * Data that is required to be sent on receiving an ad error event.
 *
 * @property mediaPlaybackErrorCode Media error code indicating what error the player encountered
 */
@InternalApi
data class AdErrorBatsData(
        val errorCode: String, val errorString: String, val mediaPlaybackErrorCode: String)
    : BatsAdData {

    /**
     * All three strings are always sent, so empty values go out as empty entries. The playback
     * error code is kept apart from the generic error code.
     */
    override fun toParamsMap(): Map<String, Any> = mapOf(
                    OathAdAnalytics.ERROR_CODE.key to errorCode,
                    OathAdAnalytics.ERROR_STRING.key to errorString,
                    OathAdAnalytics.MEDIA_PLAYBACK_ERROR_CODE.key to mediaPlaybackErrorCode)
}
