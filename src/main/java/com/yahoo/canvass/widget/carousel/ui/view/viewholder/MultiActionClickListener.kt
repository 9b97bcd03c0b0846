/*
 * Handles vote taps on a carousel message card: action 0 takes the up vote path and every other
 * value takes the down vote path. Both paths cast target to the holder and payload to the message,
 * and both send signed-out users to sign-in. Otherwise they change the message's vote and counts
 * in place, tell the carousel event listener, refresh the holder's vote views and log an analytics
 * tap event. Because the counts change on the message's own stats object, updateVoteViews and the
 * logged count both see the new values.
 */
package com.yahoo.canvass.widget.carousel.ui.view.viewholder

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.widget.carousel.utils.ActivityUtils

/**
 * target and payload are untyped; any type other than CarouselMessageViewHolder and Message makes
 * the casts throw ClassCastException on the first tap.
 */
class MultiActionClickListener(private val action: Int, private val target: Any, private val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Toggles the up vote of the message, asking for sign in first if needed
                val holder = target as CarouselMessageViewHolder
                val message = payload as Message
                if (!UserAuthUtils.isUserSignedIn()) {
                    // If no activity can be resolved from the holder's context, the tap is dropped
                    // with no vote change and no event.
                    val activity = ActivityUtils.getActivity(holder.context)
                    if (activity != null) {
                        holder.userAuthenticationListener?.userActionRequiresSignIn(activity)
                    }
                } else {
                    // isUpvoted stays true in the two branches that set UP; only clearing an
                    // existing up vote sets it false.
                    var isUpvoted = true
                    val reactionStats = message.reactionStats
                    val voteValue: String? = message.vote
                    var selected = "up"

                    // Example: a DOWN vote with 3 up and 2 down becomes UP with 4 up and 1 down,
                    // and the listener gets "up". A second tap clears it to NONE with 3 up, and
                    // the listener gets "clear".
                    when (voteValue) {
                        "UP" -> {
                            isUpvoted = false
                            selected = "clear"
                            message.vote = "NONE"
                            reactionStats.upVoteCount -= 1
                            holder.carouselEventListener?.onVoteIconClicked(selected, message)
                        }
                        "DOWN" -> {
                            message.vote = "UP"
                            reactionStats.upVoteCount += 1
                            reactionStats.downVoteCount -= 1
                            holder.carouselEventListener?.onVoteIconClicked(selected, message)
                        }
                        else -> {
                            message.vote = "UP"
                            reactionStats.upVoteCount += 1
                            holder.carouselEventListener?.onVoteIconClicked(selected, message)
                        }
                    }

                    // Runs after the counts change, so the views show the new state.
                    holder.updateVoteViews(message.reactionStats, message.vote)

                    val tap = if (isUpvoted) "vote up" else "clear vote"
                    val algo = MessageUtils.getScoreAlgo(message)
                    val params = Analytics.populateStreamActionInfo(message,
                            Analytics.populateCommonParams(Analytics.Itc.STAYING, algo, "cmmt_vote", tap),
                            holder.adapterPosition)
                    params["upvoted"] = isUpvoted
                    // Read after the change, so the new count is logged.
                    params["upvote_count"] = reactionStats.upVoteCount

                    Analytics.logEvent("canvass_carousel_upvote_tap", true, Config.EventTrigger.TAP, params)
                }
            }
            // Action 1 toggles the down vote of the message the same way. (The other actions the
            // decompiled listener held were the click handlers that VideoChallengeCardVH and
            // BannerViewHolder set as their own lambdas.)
            else -> {
                val holder = target as CarouselMessageViewHolder
                val message = payload as Message
                if (!UserAuthUtils.isUserSignedIn()) {
                    val activity = ActivityUtils.getActivity(holder.context)
                    if (activity != null) {
                        holder.userAuthenticationListener?.userActionRequiresSignIn(activity)
                    }
                } else {
                    val reactionStats = message.reactionStats
                    // Null or blank votes become the empty string and fall to the last branch, the
                    // same as NONE.
                    val vote = if (message.vote.isNullOrBlank()) "" else message.vote
                    var downvoted = true
                    // Each tap moves the vote along a cycle: UP becomes DOWN, DOWN becomes NONE,
                    // and anything else becomes DOWN. The counts change to match.
                    if (vote == "UP") {
                        message.vote = "DOWN"
                        // In this branch the listener runs before the counts change, while the
                        // other two branches update the counts first.
                        holder.carouselEventListener?.onVoteIconClicked("down", message)
                        reactionStats.upVoteCount -= 1
                        reactionStats.downVoteCount += 1
                    } else if (vote == "DOWN") {
                        message.vote = "NONE"
                        reactionStats.downVoteCount -= 1
                        holder.carouselEventListener?.onVoteIconClicked("clear", message)
                        downvoted = false
                    } else {
                        message.vote = "DOWN"
                        reactionStats.downVoteCount += 1
                        holder.carouselEventListener?.onVoteIconClicked("down", message)
                    }
                    holder.updateVoteViews(message.reactionStats, message.vote)
                    // downvoted is false only when an existing down vote was cleared.
                    val tap = if (downvoted) "vote down" else "clear vote"
                    val params = Analytics.populateStreamActionInfo(message,
                            Analytics.populateCommonParams(Analytics.Itc.STAYING, MessageUtils.getScoreAlgo(message), "cmmt_vote", tap),
                            holder.adapterPosition)
                    params["downvoted"] = downvoted
                    params["downvote_count"] = reactionStats.downVoteCount
                    Analytics.logEvent("canvass_carousel_downvote_tap", true, Config.EventTrigger.TAP, params)
                }
            }
        }
    }
}
