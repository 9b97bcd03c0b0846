package com.yahoo.canvass.stream.ui.view.fragment

import com.yahoo.canvass.stream.ui.view.listener.ActionIconsClickedListener
import com.yahoo.canvass.stream.ui.view.listener.EditTextActionListener
import com.yahoo.canvass.stream.ui.view.listener.OnViewNewerRepliesClick
import com.yahoo.canvass.stream.ui.view.listener.OptionsMenuItemClickListener
import com.yahoo.canvass.stream.ui.view.listener.TagClickListener
import com.yahoo.canvass.stream.ui.view.widget.StreamView
import kotlinx.coroutines.FlowPreview

/**
 * Fragment that represents a stream of messages.
 */
@FlowPreview
open class StreamFragment : BaseFragment(), StreamView, ActionIconsClickedListener,
        EditTextActionListener, TagClickListener, OnViewNewerRepliesClick, OptionsMenuItemClickListener {

    /**
     * Handles a click to load more replies by asking the presenter for the deep-linked message's
     * replies, paged from the adapter's current top position.
     */
    override fun onViewNewerRepliesClicked() {
        val messageId = canvassParams?.deepLinkMessageId
        // Null when the adapter is not set; otherwise the adapter's previous-index string is used
        // as the paging cursor.
        val topMessageTimestamp = adapter?.getPreviousIndex()

        // A missing or blank id or cursor makes the click a no-op; the null checks also let both
        // values pass as non-null strings.
        if (!messageId.isNullOrBlank() && !topMessageTimestamp.isNullOrBlank()) {
            streamPresenter.getPreviousRepliesForAMessage(messageId, topMessageTimestamp)
        }
    }

}
