/*
 * Shares one click handler among unrelated views. The type fixed at construction picks how target
 * is cast and which action runs. Types 0 to 7 each expect one target class, and every other value,
 * negatives included, falls to the volume toggle branch. A type that does not match target's
 * runtime class fails with ClassCastException at click time, not at construction.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
import com.valsatec.android.podcast.ui.common.activity.BrowserActivity
import com.yahoo.canvass.stream.ui.view.fragment.CustomConfirmationDialogFragment
import org.prebid.mobile.rendering.interstitial.AdBaseDialog
import org.prebid.mobile.rendering.interstitial.DialogEventListener
import org.prebid.mobile.rendering.views.VolumeControlView

internal class ActionClickListener2(val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as Dialog).dismiss()
            1 -> PlayPauseControlView.a(target as PlayPauseControlView, v)
            2 -> (target as BrowserActivity).finish()
            3 -> (target as CustomConfirmationDialogFragment).dialog?.dismiss()
            4 -> com.yahoo.mobile.client.android.abu.common.view.BottomFragment.onOkClicked(target as com.yahoo.mobile.client.android.abu.common.view.BottomFragment, v)
            5 -> com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity.toggleMute(target as com.yahoo.mobile.client.android.oldpilot.tv.vodstream.VodStreamActivity, v)
            6 -> com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingFragment.onRetryClick(target as com.yahoo.mobile.client.android.oldpilot.ymenu.setting.YMenuSettingFragment, v)
            7 -> {
                val dialog = target as AdBaseDialog
                // When h is null the click does nothing, not even the icon swap.
                if (dialog.h != null) {
                    // The clicked view must be an ImageView whose tag is a String; a missing tag
                    // makes the cast throw.
                    val imageView = v as ImageView
                    // The tag holds the current volume state of the button
                    if ((imageView.tag as String) == "off") {
                        dialog.h.onEvent(DialogEventListener.EventType.MUTE)
                        imageView.setImageResource(org.prebid.mobile.core.R.drawable.ic_volume_on)
                        // Each click flips the tag between "off" and "on", so the next click takes
                        // the other branch.
                        imageView.tag = "on"
                    } else {
                        dialog.h.onEvent(DialogEventListener.EventType.UNMUTE)
                        imageView.setImageResource(org.prebid.mobile.core.R.drawable.ic_volume_off)
                        imageView.tag = "off"
                    }
                }
            }
            else -> {
                val volumeControlView = target as VolumeControlView
                // Only the MUTED state unmutes; any other value of a mutes.
                if (volumeControlView.a == VolumeControlView.VolumeState.MUTED) {
                    volumeControlView.unMute()
                } else {
                    volumeControlView.mute()
                }
            }
        }
    }
}
