/*
 * Sends a click to an activity, player control, fragment or view, chosen by an integer type set at
 * construction. Simple branches finish an activity or switch a tab. Others hand target and view to
 * a static handler on the target's class. A target that does not match its type throws
 * ClassCastException only when clicked.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View
import com.dratemex.mobile.client.android.player.ui.RetryControlView
import com.yahoo.canvass.userprofile.enums.ActivityStreamType
import com.yahoo.canvass.userprofile.ui.fragment.UserProfileFragment
import com.yahoo.mobile.client.android.curation.bookmark.view.BookmarkButton
import com.yahoo.mobile.client.android.oldpilot.cozyland.view.CozyCategorySpinner
import com.yahoo.mobile.client.android.oldpilot.newsland.view.FeatureTipsView
import com.yahoo.mobile.client.android.oldpilot.onboarding.segment.tabpreference.TabPreferenceSegmentFragment

class ViewActionClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    // type selects which kind of target the click is routed to
    override fun onClick(v: View) {
        // Types 7 and above treat target as a no-argument function passed to the header view
        // holder.
        when(type) {
            0 -> (target as AccountInfoActivity).finish()
            1 -> (target as ManageAccountsActivity).finish()
            2 -> (target as RetryControlView).apply {
                // Retry runs only when the player has a current media item. A null player skips
                // both the check and the retry through the safe calls.
                if (player?.currentMediaItem != null) {
                    player?.retry()
                }
                // The retry control is hidden after every click, even when no retry happened.
                visibility = View.GONE
            }
            // Switches the profile to the user activity tab.
            3 -> (target as UserProfileFragment).updateActiveTab(ActivityStreamType.USER_ACTIVITY)
            4 -> BookmarkButton.onSaveButtonClicked(target as BookmarkButton, v)
            // The spinner's handler gets the clicked view along with the spinner.
            5 -> CozyCategorySpinner.showDropDownOnClick(target as CozyCategorySpinner, v)
            6 -> FeatureTipsView.handlePrimaryActionClick(target as FeatureTipsView, v)
            else -> TabPreferenceSegmentFragment.HeaderViewHolder.handleClick(v, target as () -> Unit)
        }
    }
}
