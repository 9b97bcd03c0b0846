/*
 * Binds one row in a feed of activity by followed users. Through ViewBindingUtils it sets an icon
 * chosen by activity type, the creation time and a heading built from the activity wrapper. It
 * then loads the author's image and the name rendered from HTML. Only the profile section reacts
 * to clicks, and it forwards them to the view model.
 */
package com.yahoo.canvass.userprofile.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowingUserActivityListItemViewModel
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils

internal class FollowingUserActivityViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val streamIcon: ImageView = containerView.findViewById(R.id.following_user_activity_stream_icon)
    private val createdTimeText: TextView = containerView.findViewById(R.id.following_user_activity_created_time)
    private val headingText: TextView = containerView.findViewById(R.id.following_user_activity_heading)
    private val profileSection: View = containerView.findViewById(R.id.following_user_activity_profile_section)
    private val profileImage: ImageView = containerView.findViewById(R.id.following_user_activity_profile_image)
    private val profileNameText: TextView = containerView.findViewById(R.id.following_user_activity_profile_name)

    fun bind(vm: FollowingUserActivityListItemViewModel) {
        // These three steps match the first three steps of UserActivityViewHolder's bind.
        ViewBindingUtils.setActivityIcon(streamIcon, vm.type)
        ViewBindingUtils.setCreatedAt(createdTimeText, vm.createdAt)
        ViewBindingUtils.setActivityHeading(headingText, vm.userActivityWrapper)

        // Only this section gets a listener, not the whole row, and the click passes no arguments
        // to the view model.
        profileSection.setOnClickListener { vm.onUserProfileClicked() }

        ViewBindingUtils.loadProfileImage(profileImage, vm.author)
        profileNameText.text = StringUtils.fromHtml(vm.author?.displayName)
    }
}
