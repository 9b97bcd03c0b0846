/*
 * Maps one click to one of seven actions, picked by actionType and applied to one untyped target.
 * These include the app-lock security check and a remove-cancel that is logged before its dialog
 * closes. A replay control restarts playback and hides itself. The other types trigger back
 * navigation, or pass the nullable clicked view to static or instance handlers.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Dialog
import android.view.View
import com.dratemex.mobile.client.android.player.ui.ReplayControlView
import com.valsatec.android.podcast.follow.myfollow.MyFollowFragment
import com.yahoo.mobile.client.android.abu.membership.viewholder.ChallengeItemVH
import com.yahoo.mobile.client.android.oldpilot.membership.DailyCheckInFragment
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationDebuggerActivity

class ViewActionClickListener3(val target: Any, val actionType: Int) : View.OnClickListener {
    /**
     * The view parameter is nullable here and is passed unchanged to the handlers in branches 4, 5
     * and the fallback.
     */
    override fun onClick(view: View?) {
        when (actionType) {
            0 -> { (target as AppLockActivity).handleSecurityLock() }
            1 -> {
                val dialog = target as Dialog
                // The cancel is logged before the dialog is dismissed.
                AnalyticsTracker.getInstance().logEvent("phnx_manage_accounts_edit_accounts_remove_cancel", null)
                dialog.dismiss()
            }
            2 -> {
                val replayView = target as ReplayControlView
                // Restart playback from the beginning and hide the replay control
                val player = replayView.player
                if (player != null) {
                    // Seeking to 0 before play restarts playback from the start instead of the
                    // last position.
                    player.seek(0L)
                    player.play()
                }
                // The replay control is hidden even when there is no player to restart.
                replayView.visibility = View.GONE
            }
            // If the fragment has no activity, the back press is skipped.
            3 -> { (target as MyFollowFragment).activity?.onBackPressed() }
            4 -> { ChallengeItemVH.performItemClick(target as ChallengeItemVH, view) }
            5 -> { (target as DailyCheckInFragment).onErrorViewClicked(view) }
            else -> { NotificationDebuggerActivity.onRefreshClicked(target as NotificationDebuggerActivity, view) }
        }
    }
}
