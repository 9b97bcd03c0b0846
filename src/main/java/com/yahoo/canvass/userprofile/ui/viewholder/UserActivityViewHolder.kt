/*
 * Shows one entry of a user's own activity: icon, time and heading, an optional context-info row,
 * the main message and an optional reply message. A full bind sets all of these and records the
 * adapter position on the view model. A Bundle bind applies only vote tints and counts, to either
 * the main or the reply message view, chosen by a flag in the bundle. The bundle keys are the
 * companion constants.
 */
package com.yahoo.canvass.userprofile.ui.viewholder

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ReactionStats
import com.yahoo.canvass.userprofile.ui.viewmodel.UserActivityListItemViewModel
import com.yahoo.canvass.userprofile.ui.widget.UserActivityMessageView
import com.yahoo.canvass.userprofile.utils.ViewBindingUtils
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone

internal class UserActivityViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {

    companion object {
        const val VOTE_KEY = "VOTE_KEY"
        const val REACTION_STATS_KEY = "REACTION_STATS_KEY"
        const val IS_REPLY_KEY = "IS_REPLY_KEY"
    }

    private val streamIcon: ImageView = containerView.findViewById(R.id.user_activity_stream_icon)
    private val createdTimeText: TextView = containerView.findViewById(R.id.user_activity_created_time)
    private val headingText: TextView = containerView.findViewById(R.id.user_activity_heading)
    private val contextInfoView: View = containerView.findViewById(R.id.user_activity_context_info)
    private val contextInfoIcon: ImageView = containerView.findViewById(R.id.user_activity_context_info_icon)
    private val contextInfoTitleText: TextView = containerView.findViewById(R.id.user_activity_context_info_title)

    private val messageView: UserActivityMessageView = containerView.findViewById(R.id.user_activity_message_view)
    private val replyMessageView: UserActivityMessageView = containerView.findViewById(R.id.user_activity_reply_message_view)

    fun bind(vm: UserActivityListItemViewModel) {
        // This is stored at bind time, so the view model holds the position this row had when it
        // was last bound.
        vm.position = adapterPosition
        ViewBindingUtils.setActivityIcon(streamIcon, vm.type)
        ViewBindingUtils.setCreatedAt(createdTimeText, vm.createdAt)
        ViewBindingUtils.setActivityHeading(headingText, vm.userActivityWrapper)

        contextInfoView.setOnClickListener { vm.onContextInfoClicked() }

        // This must come after setOnClickListener, which itself makes the view clickable. A null
        // or blank URL then turns clicks off, while the row can still be visible, because
        // visibility depends on the text and not on the URL.
        contextInfoView.isClickable = !vm.contextInfoUrl.isNullOrBlank()
        contextInfoView.visibility = (!vm.contextInfoText.isNullOrBlank()).toVisibleOrGone()
        // The same text serves as the icon's accessibility label and as the visible title.
        contextInfoIcon.contentDescription = vm.contextInfoText
        contextInfoTitleText.text = vm.contextInfoText

        messageView.bindViewModel(vm.messageViewModel)
        vm.replyMessageViewModel.let {
            replyMessageView.bindViewModel(it)
        }
        // The reply view is visible only when a reply model exists, and gone otherwise.
        replyMessageView.visibility = (vm.replyMessageViewModel != null).toVisibleOrGone()
    }

    /**
     * This is a partial bind for vote changes; a null payload changes nothing.
     */
    fun bind(payload: Bundle?) {
        payload?.let { bundle ->
            val target = if (bundle.getBoolean(IS_REPLY_KEY)) {
                replyMessageView
            } else {
                // This branch is taken when IS_REPLY_KEY is false or absent, since getBoolean
                // defaults to false.
                messageView
            }

            val vote = bundle.getString(VOTE_KEY)
            // Both thumbs receive the same vote string, each with its own direction label, so one
            // vote value restyles both buttons.
            ViewBindingUtils.setVoteTint(target.userActivityThumbsUp, vote, "UP")
            ViewBindingUtils.setVoteTint(target.userActivityThumbsDown, vote, "DOWN")
            // Counts change only when stats are in the bundle; without them the old counts stay
            // while the tints still update.
            bundle.getParcelable<ReactionStats>(REACTION_STATS_KEY)?.let { reactionStats ->
                ViewBindingUtils.setVoteCount(target.userActivityThumbsUp, reactionStats.upVoteCount)
                ViewBindingUtils.setVoteCount(target.userActivityThumbsDown, reactionStats.downVoteCount)
            }
        }
    }
}
