package com.yahoo.canvass.stream.ui.view.listener

import com.yahoo.canvass.stream.data.entity.label.ComposeUserLabel

/**
 * Listener for reporting User label selection changes
 */
interface OnUserLabelSelectedListener {
    /**
     * Called once for each label added; removals are reported separately.
     */
    fun onUserLabelAdded(userLabel: ComposeUserLabel)
    fun onUserLabelRemoved(userLabel: ComposeUserLabel)
}
