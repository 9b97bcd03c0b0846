package com.yahoo.mobile.client.android.abu.common.utils

/**
 * Log tag for this file's connectivity helpers.
 */
private const val TAG = "ConnectivityUtil"
