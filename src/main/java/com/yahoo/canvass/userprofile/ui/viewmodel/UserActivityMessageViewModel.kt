/*
 * Backs one row of a user's activity list. It holds a message and its author, turns taps into
 * callbacks on a weakly held listener, and logs an analytics event for most taps. The init block
 * copies the first image and link detail, the reaction stats and the vote out of the message. The
 * two vote handlers step through "UP", "DOWN" and "NONE" and adjust the counts. They write the
 * result back into the message before notifying the listener and logging. A signed-out user only
 * gets a sign-in request, and nothing changes.
 */
package com.yahoo.canvass.userprofile.ui.viewmodel

import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.ImageMessageDetail
import com.yahoo.canvass.stream.data.entity.message.LinkMessageDetail
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.data.entity.message.ReactionStats
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.Analytics.Itc
import com.yahoo.canvass.stream.utils.LoggingUtilsImpl
import com.yahoo.canvass.stream.utils.MessageUtils
import com.yahoo.canvass.stream.utils.UserAuthUtils
import com.yahoo.canvass.stream.utils.toInt
import com.yahoo.canvass.userprofile.interfaces.UserActivityListItemClickListener
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

/**
 * position defaults to -1 and is passed unchanged into every analytics map and to
 * onMoreOptionsClicked.
 */
class UserActivityMessageViewModel(val author: Author? = null, val message: Message? = null, val position: Int = -1, listener: UserActivityListItemClickListener) {
    var imageMessage: ImageMessageDetail? = null
    var linkMessage: LinkMessageDetail? = null
    var reactionStats: ReactionStats? = null
    var vote: String? = null

    /**
     * Held weakly so a row does not keep its listener alive; once it is collected, taps reach no
     * callback, but the analytics events are still logged.
     */
    private val listenerRef: WeakReference<UserActivityListItemClickListener> =
            WeakReference(listener)

    init {
        if (message != null) {
            val messageMeta = message.details
            // Only the first detail of each kind is kept; getOrNull leaves the field null on an
            // empty or missing list instead of throwing.
            imageMessage = messageMeta?.imageMessageDetails?.getOrNull(0)

            linkMessage = messageMeta?.linkMessageDetails?.getOrNull(0)
            // At first this is the message's own stats object, so the apply blocks in the vote
            // handlers change the message's counts in place.
            reactionStats = message.reactionStats
            vote = message.vote
        }
    }

    /**
     * A down tap moves an up vote to down, sets a missing vote to down and clears an existing down
     * vote.
     */
    fun onDownVoteClicked() {
        if (!UserAuthUtils.isUserSignedIn()) {
            listenerRef.get()?.onUserSignInRequired()
            return
        }

        // Kept so the listener learns what the vote was before this tap, since vote is overwritten
        // below.
        val previousVote = vote
        var isDownVote = false

        // A missing vote is handled like no vote
        when (previousVote) {
            "UP" -> {
                isDownVote = true
                vote = "DOWN"
                reactionStats = reactionStats?.apply {
                    // Guards against going below zero; e.g. up 3, down 1 becomes up 2, down 2,
                    // while up 0, down 2 becomes up 0, down 3.
                    if (upVoteCount > 0) {
                        upVoteCount -= 1
                    }
                    downVoteCount += 1
                }
            }

            "DOWN" -> {
                // Clearing leaves isDownVote false, so the event below is logged as "clear vote".
                vote = "NONE"
                reactionStats = reactionStats?.apply {
                    if (downVoteCount > 0) {
                        downVoteCount -= 1
                    }
                }
            }

            // A string other than these three matches no branch, so the vote and the counts stay
            // as they are.
            null, "NONE" -> {
                isDownVote = true
                vote = "DOWN"
                reactionStats = reactionStats?.apply {
                    downVoteCount += 1
                }
            }
        }
        // The message is updated before the callback, so the listener sees the new vote and counts
        // alongside previousVote.
        message?.apply {
            vote = this@UserActivityMessageViewModel.vote
            reactionStats = this@UserActivityMessageViewModel.reactionStats
            listenerRef.get()?.onDownVoteClicked(this, previousVote)
        }
        message?.let {
            val scoreAlgo = MessageUtils.getScoreAlgo(it)
            val action = if (isDownVote) {
                "vote down"
            } else {
                "clear vote"
            }
            val commonParams = Analytics.populateCommonParamsForUserProfile(scoreAlgo, Itc.STAYING, "cmmt_vote", action)
            val map = Analytics.populateStreamActionInfo(it, commonParams, position)
            map["downvoted"] = isDownVote.toInt()
            // Read after the change, so the event carries the new count.
            map["downvote_count"] = reactionStats?.downVoteCount
            Analytics.logEvent("canvass_stream_downvote_tap", true, Config.EventTrigger.TAP, map)
        }
    }

    fun onImageMessageClicked() {
        imageMessage?.let {
            listenerRef.get()?.onImageMessageClicked(it)
        }
        message?.let {
            val scoreAlgo = MessageUtils.getScoreAlgo(it)
            val commonParams = Analytics.populateCommonParamsForUserProfile(scoreAlgo, Itc.STAYING, "cmmt_img", "image")
            val map = Analytics.populateStreamActionInfo(it, commonParams, position)
            // A missing image or mime type counts as not a gif.
            map["animated_gif"] = (imageMessage?.imageMessageDetailsImage?.mimeType == "image/gif").toInt()
            // If the URL is malformed, tar and tar_uri are left out and the exception is logged,
            // but the event is still sent.
            try {
                val url = URL(imageMessage?.imageMessageDetailsImage?.url)
                map["tar"] = url.host
                map["tar_uri"] = url.path
            } catch (e: MalformedURLException) {
                LoggingUtilsImpl.logHandledException(e)
            }
            Analytics.logEvent("canvass_user_history_image_tap", true, Config.EventTrigger.TAP, map)
        }
    }

    /**
     * The only tap that logs no analytics event.
     */
    fun onLinkMessageClicked() {
        linkMessage?.let {
            listenerRef.get()?.onLinkMessageClicked(it)
        }
    }

    fun onMessageClicked() {
        message?.let {
            listenerRef.get()?.onMessageClicked(it)
        }
        message?.let {
            val scoreAlgo = MessageUtils.getScoreAlgo(it)
            val commonParams = Analytics.populateCommonParamsForUserProfile(scoreAlgo, Itc.STAYING, "cmmt_msg", "message")
            val map = Analytics.populateStreamActionInfo(it, commonParams, position)
            Analytics.logEvent("canvass_user_history_message_tap", true, Config.EventTrigger.TAP, map)
        }
    }

    fun onMoreOptionsClicked() {
        // The row's position goes to the listener, e.g. so it can act on this row.
        val messagePos = position
        message?.let {
            listenerRef.get()?.onMoreOptionsClicked(it, messagePos)
        }
        message?.let {
            val scoreAlgo = MessageUtils.getScoreAlgo(it)
            val commonParams = Analytics.populateCommonParamsForUserProfile(scoreAlgo, Itc.STAYING, "cmmt_option", "options")
            val map = Analytics.populateStreamActionInfo(it, commonParams, position)
            Analytics.logEvent("canvass_user_history_more_options_tap", true, Config.EventTrigger.TAP, map)
        }
    }

    fun onReplyButtonClicked() {
        message?.let {
            listenerRef.get()?.onReplyButtonClicked(it)
        }
        message?.let {
            val scoreAlgo = MessageUtils.getScoreAlgo(it)
            // Uses populateCommonParams with Itc first, not the user-profile variant the other
            // taps use.
            val commonParams = Analytics.populateCommonParams(Itc.STAYING, scoreAlgo, "cmmt_reply", "open reply")
            val map = Analytics.populateStreamActionInfo(it, commonParams, position)
            map["reply_count"] = reactionStats?.replyCount
            Analytics.logEvent("canvass_user_history_reply_tap", true, Config.EventTrigger.TAP, map)
        }
    }

    /**
     * Mirrors onDownVoteClicked: up moves a down vote or a missing vote to up and clears an
     * existing up vote.
     */
    fun onUpVoteClicked() {
        if (!UserAuthUtils.isUserSignedIn()) {
            listenerRef.get()?.onUserSignInRequired()
            return
        }
        val previousVote = vote
        var isUpVote = false
        // A missing vote is handled like no vote
        when (previousVote) {
            "UP" -> {
                // e.g. up 5 becomes 4, with the vote set to NONE and the event logged as "clear
                // vote".
                vote = "NONE"
                reactionStats = reactionStats?.apply {
                    if (upVoteCount > 0) {
                        upVoteCount -= 1
                    }
                }
            }

            "DOWN" -> {
                isUpVote = true
                vote = "UP"
                // e.g. up 2, down 1 becomes up 3, down 0.
                reactionStats = reactionStats?.apply {
                    if (downVoteCount > 0) {
                        downVoteCount -= 1
                    }
                    upVoteCount += 1
                }
            }

            null, "NONE" -> {
                isUpVote = true
                vote = "UP"
                reactionStats = reactionStats?.apply {
                    upVoteCount += 1
                }
            }
        }
        message?.apply {
            vote = this@UserActivityMessageViewModel.vote
            reactionStats = this@UserActivityMessageViewModel.reactionStats
            listenerRef.get()?.onUpVoteClicked(this, previousVote)
        }
        message?.let {
            val scoreAlgo = MessageUtils.getScoreAlgo(it)
            val action = if (isUpVote) {
                "vote up"
            } else {
                "clear vote"
            }
            val commonParams = Analytics.populateCommonParamsForUserProfile(scoreAlgo, Itc.STAYING, "cmmt_vote", action)
            val map = Analytics.populateStreamActionInfo(it, commonParams, position)
            map["upvoted"] = isUpVote.toInt()
            map["upvote_count"] = reactionStats?.upVoteCount
            Analytics.logEvent("canvass_stream_upvote_tap", true, Config.EventTrigger.TAP, map)
        }
    }

    /**
     * The callback needs the author and the event needs the message; each runs without the other
     * when one is null.
     */
    fun onUserProfileClicked() {
        author?.let {
            listenerRef.get()?.onUserProfileClicked(it)
        }
        message?.let {
            val scoreAlgo = MessageUtils.getScoreAlgo(it)
            val commonParams = Analytics.populateCommonParams(Itc.STAYING, scoreAlgo, "cmmt_user", "open user messages")
            val map = Analytics.populateStreamActionInfo(it, commonParams, position)
            Analytics.logEvent("canvass_user_history_avatar_tap", true, Config.EventTrigger.TAP, map)
        }
    }
}
