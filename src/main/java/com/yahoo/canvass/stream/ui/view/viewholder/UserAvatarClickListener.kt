/*
 * Logs a tap on a message author's avatar, then hands the author to the stream's listener to open
 * their profile. The analytics params combine the message and its list position with a leaving
 * interaction on the comment-user element, labelled avatar.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.quatador.mobile.analytics.Config
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.utils.Analytics
import com.yahoo.canvass.stream.utils.MessageUtils

/**
 * A tap on the author's avatar: logged, then the author's profile is opened through the stream's
 * listener.
 */
class UserAvatarClickListener(
    val message: Message,
    val position: Int,
    val holder: MessageViewHolder,
    val listener: ActionIconsClickedListener
) : View.OnClickListener {
    override fun onClick(view: View?) {
        val params = Analytics.populateStreamActionInfo(
            message,
            Analytics.populateCommonParams(
                Analytics.Itc.LEAVING, MessageUtils.getScoreAlgo(message), Analytics.Element.COMMENT_USER, "avatar"
            ),
            position
        )
        Analytics.logEvent(Analytics.Event.CANVASS_STREAM_USER_AVATAR_TAP, true, Config.EventTrigger.TAP, params)
        // The author is null when the message has no meta. The listener receives it as it is.
        listener.onUserProfileClicked(message.meta?.author)
    }
}
