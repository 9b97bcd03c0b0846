/*
 * Shared day-counter constants; BEFORE_DAYS_NOTIFY sets how many days ahead shouldRemind starts
 * reminding.
 */
package com.yahoo.mobile.client.android.oldpilot.newsland.home.lifetools.daycounter

object DayCounterConfig {
    internal const val NOTIFICATION_REQUEST_ID_PREFIX = "local_daycounter"

    const val BEFORE_DAYS_NOTIFY = 7L
}
