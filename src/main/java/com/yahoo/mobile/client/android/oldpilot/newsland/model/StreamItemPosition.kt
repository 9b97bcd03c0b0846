package com.yahoo.mobile.client.android.oldpilot.newsland.model

/**
 * Represents the running position of a stream item, including both widget-level
 * and nested content positions within the widget.
 */
data class StreamItemPosition(
    /**
     * Position among all widgets.
     */
    val widgetPosition: Int,
    /**
     * Position within the widget.
     */
    val contentInWidgetPosition: Int,
)
