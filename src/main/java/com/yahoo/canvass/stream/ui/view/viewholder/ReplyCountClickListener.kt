package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener

/**
 * "View all replies": opens the reply screen of the message without raising the keyboard.
 */
class ReplyCountClickListener(
    val message: Message,
    val position: Int,
    val listener: ActionIconsClickedListener
) : View.OnClickListener {

    override fun onClick(view: View?) {
        listener.onReplyIconClicked(message, false)
    }
}
