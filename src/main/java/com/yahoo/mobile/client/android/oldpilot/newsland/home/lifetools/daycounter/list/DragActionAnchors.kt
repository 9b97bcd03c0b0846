package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter.list

// Anchor positions of the drag action.
enum class DragActionAnchors {
    /**
     * Drag rest positions: Center is the resting state, Right the dragged one.
     */
    Center,
    Right,
}
