/*
 * Passed to onCommentTitleClicked; its context id, URL and display title are all non-null.
 */
package com.yahoo.canvass.stream.external.api

data class CommentClickDetails(
    val contextId: String,
    val contextUrl: String,
    val displayTitle: String
)
