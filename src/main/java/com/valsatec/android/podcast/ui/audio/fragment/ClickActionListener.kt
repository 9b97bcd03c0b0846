/*
 * One View.OnClickListener serves many unrelated screens. The constructor stores an untyped target
 * and an integer action code, and onClick casts the target to the class that code expects and
 * forwards the click. Codes 0 and 1 act directly: 0 opens the discover page from AudioFragment,
 * and 1 opens the terms-of-service page in BrowserActivity. The other codes call a callback on the
 * target, or a static helper of its class with the clicked view. A target that does not match its
 * code fails with ClassCastException only when clicked, not when the listener is built.
 */
package com.valsatec.android.podcast.ui.audio.fragment

import android.view.View
import com.valsatec.android.podcast.core.sub_module.PCTUi
import com.valsatec.android.podcast.ui.R
import com.valsatec.android.podcast.ui.common.activity.BrowserActivity
import com.valsatec.android.podcast.ui.common.activity.PCTActivity
import com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
import com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButton
import com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.ClipStreamContentViewHolder
import com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabFragment
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.NotificationSegmentFragment

// Dispatches the click to the handler selected by [action] for the given [target].
class ClickActionListener(target: Any, action: Int) : View.OnClickListener {
    /**
     * Kept as Any so that one class can carry targets of unrelated types. The concrete type is
     * fixed only by action.
     */
    private val target = target
    private val action = action
    public override fun onClick(view: View) {
        when (action) {
            0 -> {
                val target = this.target as com.valsatec.android.podcast.ui.audio.fragment.AudioFragment
                // The click is logged with the current episode's title, falling back to an empty
                // title when no episode is current. If the activity is not a PCTActivity, the as?
                // cast yields null and no page opens.
                target.pageTracker.logToDiscoveryClick(target.viewModel.currentEpisode?.title ?: "")
                (target.getActivity() as? PCTActivity)?.openFragment(PCTUi.PageType.DISCOVER)
            }
            1 -> {
                val target = this.target as com.valsatec.android.podcast.ui.discover.viewholder.DiscoverProwerByViewHolder
                // The title and the path both come from string resources, resolved through the
                // holder's itemView context.
                BrowserActivity.Companion.launch(
                    target.itemView.getContext(),
                    target.itemView.getContext().getString(R.string.pct_ui_common_tos_title),
                    target.itemView.getContext().getString(R.string.pct_ui_tos_path)
                )
            }
            2 -> {
                val target = this.target as com.yahoo.canvass.userprofile.ui.widget.UserProfileHeaderView.UserProfileHeaderViewClickListener
                // This is the only code that passes no view. It just triggers the listener's
                // following-button callback.
                target.onFollowingButtonClicked()
            }
            3 -> {
                val target = this.target as com.yahoo.mobile.client.android.abuwebbrowser.AbuBrowserActivity
                AbuBrowserActivity.closeFromHeader(target, view)
            }
            4 -> {
                val target = this.target as com.yahoo.mobile.client.android.abuwebbrowser.view.navigationbar.NavigationBookmarkButton
                NavigationBookmarkButton.onButtonClick(target, view)
            }
            5 -> {
                val target = this.target as com.yahoo.mobile.client.android.oldpilot.clipland.stream.viewholder.ClipStreamContentViewHolder
                ClipStreamContentViewHolder.onShareClick(target, view)
            }
            6 -> {
                val target = this.target as com.yahoo.mobile.client.android.oldpilot.hkdisneyland.HkDisneylandFragment
                HkDisneylandFragment.handleMemberEntryClick(target, view)
            }
            7 -> {
                val target = this.target as com.yahoo.mobile.client.android.oldpilot.newsland.common.StreamTabFragment
                StreamTabFragment.onEmptyViewRetry(target, view)
            }
            else -> {
                // Every code outside 0 to 7 lands here, so an unknown code is handled as the
                // NotificationSegmentFragment enable button.
                val target = this.target as com.yahoo.mobile.client.android.oldpilot.onboarding.segment.NotificationSegmentFragment
                NotificationSegmentFragment.onEnableButtonClick(target, view)
            }
        }
    }
}
