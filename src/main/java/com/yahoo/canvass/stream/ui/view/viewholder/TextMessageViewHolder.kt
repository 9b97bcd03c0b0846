/*
 * Binds a plain text comment by running the shared MessageViewHolder setup and then filling either
 * the comment text or an abuse notice.
 */
package com.yahoo.canvass.stream.ui.view.viewholder

import android.view.View
import com.bumptech.glide.RequestManager
import com.yahoo.canvass.R
import com.yahoo.canvass.stream.data.entity.message.ViewHolderBindData

class TextMessageViewHolder(view: View, requestManager: RequestManager) : MessageViewHolder(view, requestManager) {

    override fun bind(viewHolderBindData: ViewHolderBindData) {
        super.bind(viewHolderBindData)
        val message = viewHolderBindData.message
        val canvassParams = viewHolderBindData.canvassParams
        val actionIconsClickedListener = viewHolderBindData.actionIconsClickedListener
        val messagePosition = viewHolderBindData.position
        val articleColorProvider = viewHolderBindData.color
        val userVerb = viewHolderBindData.messagePresence

        highlightView(articleColorProvider)
        updateCommentsHeaderView(message, canvassParams)
        // The message must not be null here: the !! throws otherwise, and the smart cast lets the
        // later calls use it as non-null.
        updateCommentsUserLabels(message!!, canvassParams)
        updateCommentsFooterView(message)
        updateCommentsTitleView(message, canvassParams)
        updateCommentsTypingIndicator(message, userVerb)
        updateViewAllReplies(message)
        setupEventListeners(message, actionIconsClickedListener, messagePosition, canvassParams)

        // Called before either branch, so the text view is reset whether it then gets the abuse
        // notice or the comment.
        resetCommentsTextView()
        // A non-blank abuseReason replaces the comment body with the abuse confirmation string;
        // null, empty or whitespace-only reasons show the text as usual.
        val isAbuse = !message.abuseReason.isNullOrBlank()
        if (isAbuse) {
            commentText?.text = context.resources.getString(R.string.canvass_abuse_confirmation)
            commentText?.visibility = View.VISIBLE
        } else {
            setCommentsTextView(message, canvassParams, actionIconsClickedListener)
        }
    }
}
