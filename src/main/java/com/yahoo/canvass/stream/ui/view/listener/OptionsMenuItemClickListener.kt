package com.yahoo.canvass.stream.ui.view.listener

import com.yahoo.canvass.stream.data.entity.message.Message

/**
 * On option menu item click listener
 */
interface OptionsMenuItemClickListener {
    /**
     * Handler action for click delete the comment.
     */
    fun onDeleteClicked(message: Message)

    /**
     * Handler action for sign-in needed.
     */
    fun onUserSignInRequired()

    /**
     * Handler action for report abuse of comment.
     */
    fun onReportAbuseClicked(message: Message, reason: String)

    /**
     * Handler action for mute user's messages.
     */
    fun onMuteUserClicked(message: Message)
}
