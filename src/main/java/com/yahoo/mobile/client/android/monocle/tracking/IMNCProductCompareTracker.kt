/*
 * Declares one parameterless hook, logScreen, with no default body.
 */
package com.yahoo.mobile.client.android.monocle.tracking

interface IMNCProductCompareTracker {
    fun logScreen()
}
