package com.dratemex.mobile.client.android.player.ui

/**
 * The current size of the view the taps land on, read at each tap.
 */
interface DimensionProvider {
    fun viewHeight(): Int

    fun viewWidth(): Int
}
