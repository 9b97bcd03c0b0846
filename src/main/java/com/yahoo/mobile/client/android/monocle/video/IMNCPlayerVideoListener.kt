/*
 * Callback invoked when the player renders its first video frame.
 */
package com.yahoo.mobile.client.android.monocle.video

interface IMNCPlayerVideoListener {

    fun onRenderedFirstFrame()
}
