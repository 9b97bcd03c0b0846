package com.yahoo.mobile.client.android.oldpilot.notification.request

/**
 * Notification groups, each paired with its group id string.
 */
enum class NotificationGroup(val groupId: String) {
    GROUP_DEFAULT("group_default")
}
