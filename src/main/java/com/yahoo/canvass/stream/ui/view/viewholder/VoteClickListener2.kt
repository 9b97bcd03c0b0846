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

/**
 * The down vote of a message: the counterpart of [VoteClickListener]. Tapping cycles the vote:
 * DOWN clears it, UP switches it to DOWN, and none sets it to DOWN. With bypassAuth set, the tap
 * does nothing at all.
 */
class VoteClickListener2(
    val bypassAuth: Boolean,
    val listener: ActionIconsClickedListener,
    val message: Message,
    val holder: MessageViewHolder,
    val position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (bypassAuth) return
        // Unverified users are asked to sign in, and the vote is left unchanged.
        if (UserAuthUtils.authStatus === UserAuthUtils.AuthStatus.UNVERIFIED) {
            listener.onUserSignInRequired()
            return
        }
        val stats = message.reactionStats
        var downVoted = true
        when (message.vote) {
            "DOWN" -> {
                downVoted = false
                message.vote = "NONE"
                stats.downVoteCount = stats.downVoteCount - 1
                listener.onVoteIconClicked(message, "clear", "")
            }
            "UP" -> {
                message.vote = "DOWN"
                stats.upVoteCount = stats.upVoteCount - 1
                stats.downVoteCount = stats.downVoteCount + 1
                listener.onVoteIconClicked(message, "down", "")
            }
            else -> {
                message.vote = "DOWN"
                stats.downVoteCount = stats.downVoteCount + 1
                listener.onVoteIconClicked(message, "down", "")
            }
        }
        holder.updateCommentsFooterView(message)
        val screenName: ScreenName = CanvassParamsProvider.MutableParams.screenName ?: return
        val act = if (downVoted) "vote down" else "clear vote"
        val params = Analytics.populateStreamActionInfo(
            message,
            Analytics.populateCommonParams(Analytics.Itc.STAYING, MessageUtils.getScoreAlgo(message), "cmmt_vote", act),
            position
        )
        params["downvoted"] = downVoted.toInt()
        params["downvote_count"] = stats.downVoteCount
        // As for the up vote, only the first screen leaves out the id of the voted message.
        if (screenName.ordinal != 0) {
            params["rcv_msg_id"] = message.messageId
        }
        Analytics.logEvent(Analytics.Event.CANVASS_STREAM_DOWNVOTE_TAP, true, Config.EventTrigger.TAP, params)
    }
}
