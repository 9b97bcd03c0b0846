/*
 * Dispatches a view click by kind, casting target to the type that kind expects. Kind 0 dismisses
 * a PrivacySettingsFragment, and 1 forwards the click to a MessageViewHolder's container view.
 * Kinds 2 to 4 call follow, close and retry handlers, and any other kind closes through
 * MraidClose.closeThroughJS. A target that does not match its kind throws ClassCastException.
 */
package com.quatador.mobile.privacy

import android.view.View

import com.yahoo.canvass.stream.ui.view.viewholder.MessageViewHolder
import com.yahoo.canvass.userprofile.ui.widget.UserProfileHeaderView
import com.yahoo.mobile.client.android.abu.membership.memberpanel.MemberTaskBottomPanel
import com.yahoo.mobile.client.android.oldpilot.myfollow.MyFollowFragment

import org.prebid.mobile.rendering.mraid.methods.MraidClose
import org.prebid.mobile.rendering.mraid.methods.MraidResize
import org.prebid.mobile.rendering.views.webview.WebViewBase

/** View click listener shared by several screens, dispatching on [kind]. */
class ViewClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> with(target as PrivacySettingsFragment) { dismiss() }
            1 -> (target as MessageViewHolder).containerView.performClick()
            2 -> (target as UserProfileHeaderView.UserProfileHeaderViewClickListener).onFollowButtonClicked()
            // Kinds 3 and 4 pass the clicked view to the static handler along with the target.
            3 -> MemberTaskBottomPanel.onCloseClick(target as MemberTaskBottomPanel, v)
            4 -> MyFollowFragment.onRetryClicked(target as MyFollowFragment, v)
            else -> with (target as MraidResize) {
                val adView: WebViewBase = c
                // The JavaScript close runs first, and interstitialClosed is then called with the
                // same web view.
                MraidClose(adView.context, d_3, adView)
                    .closeThroughJS()
                e.interstitialClosed(adView)
            }
        }
    }
}
