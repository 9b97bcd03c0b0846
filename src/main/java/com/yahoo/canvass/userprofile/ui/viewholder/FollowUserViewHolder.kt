/*
 * Binds one row of a follow list: the author's profile image, the display name rendered from HTML,
 * and a follow button whose background, label and text colour switch between following and not
 * following. The full bind sets listeners, visibility and styling; the Boolean bind reruns only
 * the button styling and leaves the image, name and listeners as the last full bind set them.
 */
package com.yahoo.canvass.userprofile.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.utils.StringUtils
import com.yahoo.canvass.userprofile.ui.viewmodel.FollowUserListItemViewModel
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone

internal class FollowUserViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    companion object {
        const val IS_FOLLOWING_KEY = "IS_FOLLOWING_KEY"
    }

    private val profileImage: ImageView = containerView.findViewById(R.id.follow_user_list_item_image)
    private val nameText: TextView = containerView.findViewById(R.id.follow_user_list_item_name)
    private val followButton: TextView = containerView.findViewById(R.id.follow_user_list_item_follow_button)

    fun bind(vm: FollowUserListItemViewModel) {
        // A click anywhere on the row goes to the view model.
        containerView.setOnClickListener { vm.onListItemClicked() }

        ViewBindingUtils.loadProfileImage(profileImage, vm.author)
        nameText.text = StringUtils.fromHtml(vm.author?.displayName)

        // adapterPosition is read inside the lambda, so the position passed is the holder's
        // position at click time, not at bind time.
        followButton.setOnClickListener { vm.onFollowButtonClicked(adapterPosition) }
        // The button is gone on the user's own row, and its state is styled only when it is shown,
        // so a self row keeps whatever styling an earlier bind left.
        followButton.visibility = (!vm.isSelf).toVisibleOrGone()
        if (!vm.isSelf) {
            updateFollowState(vm.isFollowing)
        }
    }

    /**
     * Restyles the button only; it does not check isSelf, so on a self row it changes a hidden
     * button.
     */
    fun bind(isFollowing: Boolean) {
        updateFollowState(isFollowing)
    }

    /**
     * All three properties come from the same flag: true gives the following background, label and
     * colour, while false gives the follow background and label with solid white text.
     */
    private fun updateFollowState(isFollowing: Boolean) {
        val background = if (isFollowing) {
            R.drawable.canvass_follow_user_list_item_following_button
        } else {
            R.drawable.canvass_follow_user_list_item_follow_button
        }
        followButton.background = ContextCompat.getDrawable(containerView.context, background)
        followButton.text = containerView.resources.getString(if (isFollowing) {
            R.string.canvass_following
        } else {
            R.string.canvass_follow
        })
        followButton.setTextColor(ContextCompat.getColor(followButton.context, if (isFollowing) {
            R.color.canvass_follow_user_list_item_following_text_color
        } else {
            R.color.solid_white
        }))
    }
}
