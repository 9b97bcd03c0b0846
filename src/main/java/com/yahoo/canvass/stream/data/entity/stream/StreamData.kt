/*
 * Pairs a messages wrapper with a context-tags wrapper; either may be null.
 */
package com.yahoo.canvass.stream.data.entity.stream

data class StreamData(
    val canvassMessagesWrapper: CanvassMessages?,
    val canvassContextTagsWrapper: CanvassContextTagsWrapper?
)
