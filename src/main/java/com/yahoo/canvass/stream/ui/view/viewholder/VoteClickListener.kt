/*
 * Handles a tap on the up-vote control. It checks sign-in, changes the message's vote and counts
 * in place, redraws the holder's footer from the changed message, and reports the new vote through
 * the listener. When a screen name is set it then logs a tap event that includes the vote result
 * and the updated up-vote count.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.enums.ScreenName
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.CanvassParamsProvider
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.stream.utils.toInt

class VoteClickListener(
    val bypassAuth: Boolean,
    val listener: ActionIconsClickedListener,
    val message: Message,
    val holder: MessageViewHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The whole handler runs only when bypassAuth is false; when it is true, a tap does
        // nothing here.
        if (!bypassAuth) {
            // An unverified user is sent to sign-in and the vote is left unchanged.
            if (UserAuthUtils.authStatus === UserAuthUtils.AuthStatus.UNVERIFIED) {
                listener.onUserSignInRequired()
                return
            }
            // stats is the same object as message.reactionStats, so the counts logged below are
            // the updated ones.
            val stats = message.reactionStats
            var upDownVote = message.vote
            // A null vote becomes an empty string and then falls through to the new up-vote case.
            if (upDownVote.isNullOrBlank()) {
                upDownVote = ""
            }
            // There are three transitions. UP becomes NONE, the up count drops by one, and the
            // action is clear. DOWN becomes UP, up rises by one and down drops by one. Any other
            // value becomes UP and up rises by one. For example, DOWN with 4 up and 2 down becomes
            // UP with 5 up and 1 down. upVoted ends false only when the vote is cleared.
            var upVoted = "UP" == upDownVote
            if (upVoted) {
                upVoted = false
                message.vote = "NONE"
                message.reactionStats.upVoteCount = message.reactionStats.upVoteCount - 1
                listener.onVoteIconClicked(message, "clear", "")
            } else {
                upVoted = "DOWN" == upDownVote
                if (upVoted) {
                    message.vote = "UP"
                    message.reactionStats.upVoteCount = message.reactionStats.upVoteCount + 1
                    message.reactionStats.downVoteCount = message.reactionStats.downVoteCount - 1
                    listener.onVoteIconClicked(message, "up", "")
                } else {
                    upVoted = true
                    message.vote = "UP"
                    message.reactionStats.upVoteCount = message.reactionStats.upVoteCount + 1
                    listener.onVoteIconClicked(message, "up", "")
                }
            }
            holder.updateCommentsFooterView(message)
            val screenName: ScreenName? = CanvassParamsProvider.MutableParams.screenName
            if (screenName != null) {
                val itc: Analytics.Itc = Analytics.Itc.STAYING
                val secn: String = "cmmt_vote"
                val act: String
                // The action label follows the final upVoted value: "vote up", or "clear vote"
                // after clearing.
                act = if (upVoted) "vote up" else "clear vote"
                val algo: String? = MessageUtils.getScoreAlgo(message)
                // Branches on the enum's declaration order, not its names. Ordinal 0 leaves out
                // rcv_msg_id and every other ordinal adds it; the payloads are otherwise
                // identical.
                when (screenName.ordinal) {
                    0 -> {
                        val paramsMap = Analytics.populateStreamActionInfo(message, Analytics.populateCommonParams(itc, algo, secn, act), position)
                        paramsMap.put("upvoted", upVoted.toInt())
                        paramsMap.put("upvote_count", stats.upVoteCount)
                        Analytics.logEvent("canvass_stream_upvote_tap", true, Config.EventTrigger.TAP, paramsMap)
                    }
                    1 -> {
                        val paramsMap = Analytics.populateStreamActionInfo(message, Analytics.populateCommonParams(itc, algo, secn, act), position)
                        paramsMap.put("upvoted", upVoted.toInt())
                        paramsMap.put("upvote_count", stats.upVoteCount)
                        paramsMap.put("rcv_msg_id", message.messageId)
                        Analytics.logEvent("canvass_stream_upvote_tap", true, Config.EventTrigger.TAP, paramsMap)
                    }
                    else -> {
                        val paramsMap = Analytics.populateStreamActionInfo(message, Analytics.populateCommonParams(itc, algo, secn, act), position)
                        paramsMap.put("upvoted", upVoted.toInt())
                        paramsMap.put("upvote_count", stats.upVoteCount)
                        paramsMap.put("rcv_msg_id", message.messageId)
                        Analytics.logEvent("canvass_stream_upvote_tap", true, Config.EventTrigger.TAP, paramsMap)
                    }
                }
            }
        }
    }
}
