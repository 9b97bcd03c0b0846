/*
 * Forwards a view click to a reply activity's dismiss, a fragment's activity finish, a carousel
 * conversation start, or a search-icon handler.
 */
package com.yahoo.canvass.stream.ui.view.activity

import android.view.View
import com.yahoo.canvass.userprofile.ui.fragment.FollowUsersListFragment
import com.yahoo.canvass.widget.carousel.ui.view.views.Carousel
import com.yahoo.mobile.client.android.oldpilot.cozyland.CozylandFragment

// Shared click listener; mode selects which target action runs
class BackButtonClickListener(private val target: Any, private val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Casts are unchecked, so a target that doesn't match its mode throws ClassCastException
        // on click; every mode other than 0, 1 and 2 takes the else branch.
        when (mode) {
            0 -> (target as ReplyActivity).dismiss()
            1 -> (target as FollowUsersListFragment).activity?.finish()
            2 -> (target as Carousel).onStartConvoClicked()
            else -> CozylandFragment.onSearchIconClick(target as CozylandFragment, view)
        }
    }
}
