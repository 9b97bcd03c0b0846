/*
 * Handles clicks for several unrelated views, using two captured objects whose classes depend on
 * the type given at construction. Type 0 opens a browser page and closes a dialog, type 1 toggles
 * full screen, type 2 forwards an artist click, type 3 cycles a carousel message's downvote, and
 * any other value toggles coupon details. Casts of target and extra must match the type, or the
 * click throws. The vote branch mutates the message and its reaction counts in place before
 * redrawing and logging them.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.view.View
import com.quatador.mobile.analytics.Config
import com.dratemex.mobile.client.android.analytics.events.playerui.FullScreenToggleEvent
import com.dratemex.mobile.client.android.player.ui.FullscreenToggleControlView
import com.dratemex.mobile.client.android.player.ui.util.ActivityUtil
import com.valsatec.android.podcast.ui.audio.viewholder.CoverViewHolder
import com.valsatec.android.podcast.ui.common.uimodel.EpisodeUIModel
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.widget.carousel.ui.view.viewholder.CarouselMessageViewHolder
import com.yahoo.canvass.widget.carousel.utils.ActivityUtils

internal class ClickActionListener(private val type: Int, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val dialog = target as android.app.Dialog
                val activity = extra as android.app.Activity
                // Opens a fixed web address in a browser activity, then closes the dialog.
                val browserIntent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://www.portal.example"))
                activity.startActivity(browserIntent)
                dialog.dismiss()
            }
            1 -> {
                val toggleView = target as FullscreenToggleControlView
                val context = extra as Context
                val player = toggleView.a
                // With no player in a, the click does nothing, including no logging.
                if (player != null) {
                    toggleView.b.logFullScreenToggle(player, toggleView.c, FullScreenToggleEvent.FullScreenToggleAction.TAP)
                    // c drives both choices: when true, full screen is launched and the resource
                    // in d is set; otherwise the activity found from context is finished, if one
                    // is found, and the resource in e is set.
                    if (toggleView.c) {
                        toggleView.launchFullScreen()
                    } else {
                        ActivityUtil.scanForActivity(context)?.finish()
                    }
                    if (toggleView.c) {
                        toggleView.setImageResource(toggleView.d)
                    } else {
                        toggleView.setImageResource(toggleView.e)
                    }
                }
            }
            2 -> (target as CoverViewHolder).a.onArtistClick(extra as EpisodeUIModel)
            3 -> {
                val holder = target as CarouselMessageViewHolder
                val message = extra as Message
                // Signed-out users are only asked to sign in through p, and only when an activity
                // can be found from m; the message is left unchanged.
                if (!UserAuthUtils.isUserSignedIn()) {
                    val activity = ActivityUtils.getActivity(holder.m)
                    if (activity != null) {
                        holder.p?.userActionRequiresSignIn(activity)
                    }
                } else {
                    val reactionStats = message.reactionStats
                    var vote = message.vote
                    // A null or blank vote is handled like any other value that is neither UP nor
                    // DOWN.
                    if (vote == null || vote.isBlank()) {
                        vote = ""
                    }
                    var downvoted = true
                    // The vote cycles UP to DOWN, DOWN to NONE, and anything else to DOWN.
                    // Example: up 3 and down 1 with vote UP become up 2 and down 2.
                    if (vote == "UP") {
                        message.vote = "DOWN"
                        holder.n?.onVoteIconClicked("down", message)
                        reactionStats.upVoteCount = reactionStats.upVoteCount - 1
                        reactionStats.downVoteCount = reactionStats.downVoteCount + 1
                    } else if (vote == "DOWN") {
                        message.vote = "NONE"
                        reactionStats.downVoteCount = reactionStats.downVoteCount - 1
                        holder.n?.onVoteIconClicked("clear", message)
                        // Only the clearing path reports downvoted as false, which selects the
                        // "clear vote" action name below.
                        downvoted = false
                    } else {
                        message.vote = "DOWN"
                        reactionStats.downVoteCount = reactionStats.downVoteCount + 1
                        holder.n?.onVoteIconClicked("down", message)
                    }
                    // Redraws from the counts already changed above, so this call must follow the
                    // updates.
                    holder.a(message.reactionStats, message.vote)
                    val actionName = if (downvoted) "vote down" else "clear vote"
                    val scoreAlgo = MessageUtils.getScoreAlgo(message)
                    val params = Analytics.populateStreamActionInfo(
                        message,
                        Analytics.populateCommonParams(Analytics.Itc.STAYING, scoreAlgo, "cmmt_vote", actionName),
                        holder.adapterPosition
                    )
                    params["downvoted"] = downvoted
                    // The logged count is the value after this click's change.
                    params["downvote_count"] = reactionStats.downVoteCount
                    Analytics.logEvent("canvass_carousel_downvote_tap", true, Config.EventTrigger.TAP, params)
                }
            }
            else -> com.yahoo.mobile.client.android.mcs.ui.MCSCouponView.handleDetailToggleClick(target as com.yahoo.mobile.client.android.mcs.ui.MCSCouponView, extra as Context, v)
        }
    }
}
