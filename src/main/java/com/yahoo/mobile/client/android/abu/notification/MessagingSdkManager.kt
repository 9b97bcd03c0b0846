package com.yahoo.mobile.client.android.abu.notification

/**
 * Delay in milliseconds, 500 here, used before registering.
 */
private const val REGISTER_DELAY_MS = 500L
private const val TAG = "MessagingSdkManager"
