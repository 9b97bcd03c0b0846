/*
 * Sends a click to one of about a dozen targets, chosen by the integer type given at construction.
 * Most branches cast target and pass it to a static handler along with the view. Type 1 opens the
 * system captioning settings and then logs the deep link, and types 2 and 3 treat target as a
 * function. A target that does not match its type fails with ClassCastException only when clicked.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Toast
import com.dratemex.mobile.client.android.player.ui.ClosedCaptionsControlView
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.yahoo.mobile.client.android.abu.membership.memberpanel.cardlist.MultiChallengeProgressCardVH
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.ClipStreamContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.disneyland.rushbuy.presentation.RushBuyActivityProductFragment
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.memberland.mytab.ProfileCardView
import com.yahoo.mobile.client.android.oldpilot.newsland.contentfeedback.ContentFeedbackDrawer
import com.yahoo.mobile.client.android.oldpilot.tv.common.view.AuthorInfoView

class RoutingClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    // type selects which kind of target the click is routed to
    override fun onClick(v: View) {
        // Types 10 and above treat target as an AuthorInfoView.
        when(type) {
            0 -> (target as AccountSwitcherActivity).finish()
            1 -> {
                val intent = Intent(Settings.ACTION_CAPTIONING_SETTINGS)
                val activity = ActivityUtil.scanForActivity(v.context)
                // With no activity behind the view's context, startActivity needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (activity == null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // If there is no package manager or no app handles the captioning settings intent,
                // a toast is shown instead of starting it, which avoids ActivityNotFoundException.
                if (v.context?.packageManager == null || intent.resolveActivity(v.context.packageManager) == null) {
                    Toast.makeText(v.context, com.dratemex.mobile.client.android.player.ui.R.string.vdms_closed_caption_error_info, Toast.LENGTH_LONG).show()
                } else {
                    v.context.startActivity(intent)
                }
                (target as ClosedCaptionsControlView).apply {
                    // Telemetry is logged whether or not the settings screen opened, and is
                    // skipped only when the control has no player.
                    player?.let { telemetry.logCaptionsSettingsDeepLink(it) }
                }
            }
            // The target function receives the clicked view's context.
            2 -> (target as (Context) -> Unit).invoke(v.context)
            // Here target is a no-argument function that the view holder's handler calls.
            3 -> MultiChallengeProgressCardVH.handleClick(v, target as () -> Unit)
            4 -> {
                AbuBrowserActivity.goBackFromHeader(target as AbuBrowserActivity, v)
            }
            5 -> ClipStreamContentViewHolder.onCommentClick(target as ClipStreamContentViewHolder, v)
            6 -> RushBuyActivityProductFragment.onNaviButtonClicked(target as RushBuyActivityProductFragment, v)
            7 -> HkDisneylandFragment.handleSearchIconClick(target as HkDisneylandFragment, v)
            8 -> ProfileCardView.dispatchClick(target as ProfileCardView, v)
            9 -> ContentFeedbackDrawer.handleCloseClick(target as ContentFeedbackDrawer, v)
            else -> AuthorInfoView.handleAuthorClick(target as AuthorInfoView, v)
        }
    }
}
