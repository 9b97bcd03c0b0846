/*
 * Creates a player instance from an Android context.
 */
package com.yahoo.mobile.client.android.monocle.video

import android.content.Context

interface IMNCPlayerFactory {

    fun createPlayer(context: Context): IMNCPlayer
}
