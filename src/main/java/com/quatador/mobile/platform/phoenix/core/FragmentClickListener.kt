/*
 * Sends a click to a fragment, view model or card, chosen by an integer type set at construction.
 * Each branch casts target to the class it expects, so a mismatched pair fails only when clicked.
 */
package com.quatador.mobile.platform.phoenix.core

import android.view.View
import androidx.cardview.widget.CardView
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowingUserActivityListItemViewModel
import com.yahoo.mobile.client.android.oldpilot.entity.EntityFragment
import com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.LifeToolsFragment
import com.yahoo.mobile.client.android.oldpilot.notification.mbox.MboxFragment

class FragmentClickListener(private val target: Any, private val type: Int) : View.OnClickListener {

    // type selects which kind of target the click is routed to
    override fun onClick(v: View) {
        // Types 4 and above treat target as a CardView for the notification handler.
        when(type) {
            // activity!! throws if the dialog fragment is no longer attached to an activity when
            // the click arrives.
            0 -> (target as AutoSignInDialogFragment).apply { onClick(activity!!) }
            1 -> (target as FollowingUserActivityListItemViewModel).onUserProfileClicked()
            2 -> EntityFragment.onStateErrorRetryClicked(target as EntityFragment, v)
            3 -> LifeToolsFragment.onTutorialCloseClick(target as LifeToolsFragment, v)
            else -> MboxFragment.onNotificationDriveClick(target as CardView, v)
        }
    }
}
