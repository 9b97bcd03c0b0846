/*
 * Payload that carries the TDSPlayer to attach to an item's view holder.
 */
package com.yahoo.mobile.client.android.tripledots.adapter.payload

import com.yahoo.mobile.client.android.tripledots.delegation.video.TDSPlayer

class AttachVideoPlayerPayload(val player: TDSPlayer)
