package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble

/**
 * Draft item in the pending bubble list.
 *
 * Items are matched by [id]. While either side is [isDirty], contents are never reported
 * as the same, so the differ refreshes the draft.
 */
data class DraftBubble(
    val id: String,
    val bubbles: List<MessageBubble>,
    var isDirty: Boolean = false
) : PendingBubble {

    /**
     * Non-draft items are never the same item as a draft, even with an equal id string.
     */
    override fun areItemsTheSame(newItem: PendingBubble): Boolean {
        return if (newItem is DraftBubble) {
            (id == newItem.id)
        } else {
            false
        }
    }

    override fun areContentsTheSame(newItem: PendingBubble): Boolean {
        return if (newItem is DraftBubble) {
            // Compares no fields, so two drafts with different bubbles still count as equal unless
            // either side is dirty.
            !isDirty && !newItem.isDirty
        } else {
            false
        }
    }
}
