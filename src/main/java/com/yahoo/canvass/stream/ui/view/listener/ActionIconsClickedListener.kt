package com.yahoo.canvass.stream.ui.view.listener

import com.yahoo.canvass.stream.data.entity.message.Author
import com.yahoo.canvass.stream.data.entity.message.Message
import com.yahoo.canvass.stream.external.api.CommentClickDetails

/**
 * Message actions listener for each message view holder.
 */
interface ActionIconsClickedListener {
    /**
     * Handler action for click message for reply.
     */
    fun onReplyIconClicked(message: Message, showKeyboard: Boolean)

    /**
     * Handler action for vote up/vote down.
     */
    fun onVoteIconClicked(message: Message, actionType: String, reason: String)

    /**
     * Handler action for click more options icon
     */
    fun onMoreOptionsIconClicked(message: Message?, position: Int)

    /**
     * Called with the adapter position of the clicked message view.
     */
    fun onViewClicked(message: Message, position: Int)

    fun onTrendingTagsClicked(tags: List<String>)

    fun onSortByTabClicked()

    fun onSortByTabExpanded(expanded: Boolean)

    fun onDeleteInUnpostedStateClicked(message: Message)

    fun onCancelInErrorStateClicked(message: Message?)

    fun onRepostInErrorStateClicked(message: Message)

    fun onDeleteClicked(message: Message)

    fun onUserProfileClicked(author: Author?)

    fun onCommentTitleClicked(commentClickDetails: CommentClickDetails)

    /**
     * Invoked when an action needs a signed-in user.
     */
    fun onUserSignInRequired()

    fun onUserInformationNotAvailable()

    fun onCommentTagsClicked(tag: String)
}
