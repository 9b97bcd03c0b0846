/*
 * Dispatches a click by the type given at construction: 0 opens the image chooser, 1 seeks a
 * player by a fixed skip amount, 2 shows the following activity stream, and 3, 4 and any other
 * value pass the view to static handlers. Target must be the class its type expects, or the cast
 * throws at click time.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.SkipControlView
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.ui.fragment.UserProfileFragment

internal class ProfileActionClickListener(val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> (target as AccountInfoActivity).showImageChooserDialog()
            1 -> {
                val skipControlView = target as SkipControlView
                val player: VDMSPlayer? = skipControlView.c
                if (player != null) {
                    // A zero skip amount or a null player in c makes the click do nothing,
                    // including no logging.
                    if (skipControlView.skipAmountMS != 0L) {
                        val currentPositionMs = player.currentPositionMs
                        val skipAmountMS = skipControlView.skipAmountMS
                        val durationMs = player.durationMs
                        // Clamp the target position to [0, duration]
                        var position = currentPositionMs + skipAmountMS
                        if (position < 0L) {
                            position = 0L
                        }
                        // Example: at 58000 ms with a 10000 ms skip and a 60000 ms duration, the
                        // sum 68000 is clamped to 60000; at 5000 ms with a -10000 ms skip, it
                        // becomes 0.
                        player.seek(if (position <= durationMs) position else durationMs)
                        // The skip is logged only after a seek has been issued.
                        skipControlView.d.logPlaybackSkip(player, skipControlView.skipAmountMS)
                    }
                }
            }
            2 -> (target as UserProfileFragment).b(ActivityStreamType.FOLLOWING_ACTIVITY)
            3 -> com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListFragment.handleClick(target as com.yahoo.mobile.client.android.oldpilot.membership.challengelist.ChallengeListFragment, v)
            4 -> com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StreamTypeViewHolder.handleItemClick(target as com.yahoo.mobile.client.android.oldpilot.newsland.adapter.viewholder.StreamTypeViewHolder, v)
            else -> com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxEntryView.notifyClickListeners(target as com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxEntryView, v)
        }
    }
}
