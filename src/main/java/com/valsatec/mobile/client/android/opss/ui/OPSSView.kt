/*
 * Declares the contract for an OPSS overlay: enabling it with a context, attaching it to and
 * detaching it from a player, giving it initial bitrate and buffer values, showing, hiding,
 * querying visibility, releasing, and setting static text per info type.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.content.Context

import com.dratemex.mobile.client.android.InternalApi
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.valsatec.mobile.client.android.opss.OPSSInfoType

@InternalApi
internal interface OPSSView {
    fun enable(context: Context)
    fun attachToVDMSPlayer(player: VDMSPlayer)
    fun detachFromVDMSPlayer(player: VDMSPlayer)
    fun onInitialValues(
        currentBitrate: Long,
        indicatedBitrate: Long,
        bufferDuration: Long,
        mediaItem: MediaItem<*, *, *, *, *, *>?
    )

    fun onShow()
    fun onHide()
    fun isVisible(): Boolean
    fun onRelease()
    fun setStaticText(type: OPSSInfoType, information: Map<String, Any>)
}
