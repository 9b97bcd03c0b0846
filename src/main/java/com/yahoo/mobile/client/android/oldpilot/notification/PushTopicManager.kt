package com.yahoo.mobile.client.android.oldpilot.notification

/**
 * Log tag for this file; it holds only this constant.
 */
private const val TAG = "PushTopicManager"
