/*
 * Sealed base for history list rows, letting the compiler check a when over rows for
 * exhaustiveness.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.watchedhistory

sealed class WatchedHistoryListItem
