package com.yahoo.mobile.client.android.oldpilot.popup

/**
 * isEventAllowed compares incoming event strings against these constants' names.
 */
enum class PopupEvent {
    BOTTOM_NAVIGATION_SELECTED,
    SHOW_MEMBER_PASSES,
    RETURNED_FROM_IN_APP_UPDATE_FLEXIBLE_ACTIVITY,
}
