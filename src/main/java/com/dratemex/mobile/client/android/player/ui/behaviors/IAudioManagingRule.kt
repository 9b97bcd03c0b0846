/*
 * Internal contract for a rule that grabs and later releases audio focus.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

internal interface IAudioManagingRule {
    fun grabAudioFocus()

    fun releaseAudioFocus()
}
