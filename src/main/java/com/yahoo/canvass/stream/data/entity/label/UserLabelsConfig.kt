/*
 * Pairs the compose labels with the stream labels and a multi-select flag.
 */
package com.yahoo.canvass.stream.data.entity.label

data class UserLabelsConfig(
    var composeMessageText: String = "",
    var composeUserLabels: List<ComposeUserLabel> = emptyList(),
    var streamUserLabels: List<MessageUserLabel> = emptyList(),
    var multiSelect: Boolean = false
) {
    init {
        // With no stream labels given, they are built from the compose labels, copying name, text
        // and image while colors stay 0.
        if (streamUserLabels.isEmpty()) {
            streamUserLabels = composeUserLabels.map { MessageUserLabel(it.name, it.displayText, it.displayImageId) }
        }
    }
}
