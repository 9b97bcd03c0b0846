package com.yahoo.canvass.stream.external.api

import com.yahoo.canvass.stream.data.entity.message.Message

/**
 * Each callback receives the CanvassParams together with the Message, so a host running several
 * streams can tell which stream an event came from.
 */
interface StreamEventsListener {

    /**
     * This Callback triggers when user posts a comment or a reply
     */
    fun onCommentPosted(
        canvassParams: CanvassParams,
        message: Message
    )

    /**
     * This Callback triggers when user up votes a comment or a reply
     */
    fun onUpVote(
        canvassParams: CanvassParams,
        message: Message
    )

    /**
     * This Callback triggers when user down votes a comment or a reply
     */
    fun onDownVote(
        canvassParams: CanvassParams,
        message: Message
    )

    /**
     * This Callback triggers when user clears vote on a comment or a reply
     */
    fun onClearVote(
        canvassParams: CanvassParams,
        message: Message
    )

    /**
     * This Callback triggers when user deletes a comment or a reply
     */
    fun onCommentDeleted(
        canvassParams: CanvassParams,
        message: Message
    )
}
