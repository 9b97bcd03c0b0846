/*
 * Bundles two required string identifiers and an optional guid for one notification.
 */
package com.yahoo.mobile.client.android.oldpilot.notification

data class Meta(
    val notificationId: String,
    val rivendellId: String,
    val guid: String?
)
