package com.yahoo.mobile.client.android.apactv.vodstream.autoplaymanager

/**
 * Log tag for this file.
 */
private const val TAG = "VodStreamAutoPlayManager"
