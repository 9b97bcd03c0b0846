/*
 * Names the preferences file and the per-request key pattern, filled in with reqId.
 */
package com.yahoo.mobile.client.android.oldpilot.notification.local

internal const val PREF_NAME = "local_notification_request"

internal const val PREF_KEY_LAST_TIME_APP_VERSION_FORMAT = "last_time_app_version_%s"
