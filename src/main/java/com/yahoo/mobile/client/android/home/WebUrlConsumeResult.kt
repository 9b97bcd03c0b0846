/*
 * Closed set of outcomes for handling a web URL: page consumed, launch data consumed, default
 * handling, or no action.
 */
package com.yahoo.mobile.client.android.home

import com.yahoo.mobile.client.android.abuwebbrowser.LaunchData

sealed class WebUrlConsumeResult {
    class WebPageConsumed(val isHome: Boolean) : WebUrlConsumeResult()
    class LaunchDataConsumed(val reason: LaunchData) : WebUrlConsumeResult()
    object DefaultConsumed : WebUrlConsumeResult()
    object NoAction : WebUrlConsumeResult()
}
