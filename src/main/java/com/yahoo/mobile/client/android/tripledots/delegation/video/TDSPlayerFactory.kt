package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.content.Context

/**
 * 'Factory' to create Player.
 */
interface TDSPlayerFactory {
    /**
     * @param context Create a Player Instance based on the Context
     * @return A Player Instance
     */
    fun createPlayer(context: Context): TDSPlayer
}
