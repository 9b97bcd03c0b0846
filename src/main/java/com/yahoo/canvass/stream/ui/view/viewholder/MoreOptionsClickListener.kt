package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener

/**
 * Opens the options of a message (report, delete, mute) through the stream's listener.
 */
class MoreOptionsClickListener(
    val message: Message,
    val position: Int,
    val listener: ActionIconsClickedListener
) : View.OnClickListener {

    override fun onClick(view: View?) {
        listener.onMoreOptionsIconClicked(message, position)
    }
}
