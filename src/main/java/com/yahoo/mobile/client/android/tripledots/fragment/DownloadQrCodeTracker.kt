/*
 * Sends one tracking event for the Download QR code item in the channel's more menu, using the
 * createEvent builder. The section, module and element values are fixed. aliasId goes into pl1 and
 * entityId into pl2, so callers must pass them in that order.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.tracking.TrackEventName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackLinkName
import com.yahoo.mobile.client.android.tripledots.tracking.TrackModule
import com.yahoo.mobile.client.android.tripledots.tracking.TrackSection
import com.yahoo.mobile.client.android.tripledots.tracking.createEvent

internal object DownloadQrCodeTracker {

    operator fun invoke(aliasId: String, entityId: String) {
        createEvent(TrackEventName.ChannelMoreClick)
            .withPSec(TrackSection.ChannelBroadcastAudience.i13nValue)
            .withSec(TrackModule.MoreMenu.i13nValue)
            .withElm(TrackLinkName.DownloadQrCode.i13nValue)
            .withPl1(aliasId)
            .withPl2(entityId)
            .send()
    }
}
