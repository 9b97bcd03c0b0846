/*
 * Implements the OPSS view contract with methods that ignore their input, so callers can make
 * every view call while no overlay is shown.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.Context

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.valsatec.mobile.client.android.opss.OPSSInfoType

@InternalApi
internal class NoOpOPSSViewProvider : OPSSView {

    override fun enable(context: Context) {
        //No Op
    }

    override fun attachToVDMSPlayer(player: VDMSPlayer) {
        //No Op
    }

    override fun detachFromVDMSPlayer(player: VDMSPlayer) {
        //No Op
    }

    /**
     * Ignores the initial playback values, including a null media item.
     */
    override fun onInitialValues(
        currentBitrate: Long,
        indicatedBitrate: Long,
        bufferDuration: Long,
        mediaItem: MediaItem<*, *, *, *, *, *>?
    ) {
        //No Op
    }

    override fun onShow() {
        //no op
    }

    override fun onHide() {
        //no op
    }

    /**
     * Always reports hidden, since onShow never makes anything visible.
     */
    override fun isVisible() = false

    override fun onRelease() {
        //no op
    }

    override fun setStaticText(type: OPSSInfoType, information: Map<String, Any>) {
        // no op
    }
}
