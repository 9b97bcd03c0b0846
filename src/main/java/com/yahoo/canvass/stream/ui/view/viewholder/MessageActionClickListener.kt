package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener

/**
 * The two buttons of a message that failed to post or delete: a failed delete offers retry-delete
 * (positive) or cancel; a failed post offers repost (positive) or delete.
 */
class MessageActionClickListener(
    private val isPositive: Boolean,
    private val message: Message,
    private val listener: ActionIconsClickedListener?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val listener = listener ?: return
        if (message.isDeleting) {
            if (isPositive) listener.onDeleteClicked(message) else listener.onCancelInErrorStateClicked(message)
        } else {
            if (isPositive) listener.onRepostInErrorStateClicked(message) else listener.onDeleteInUnpostedStateClicked(message)
        }
    }
}
