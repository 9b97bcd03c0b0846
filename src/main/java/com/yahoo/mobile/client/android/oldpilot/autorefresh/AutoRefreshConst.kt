/*
 * Holds the shared auto-refresh interval.
 */
package com.yahoo.mobile.client.android.oldpilot.autorefresh

import java.util.concurrent.TimeUnit

object AutoRefreshConst {
    /**
     * Twenty minutes converted to seconds, giving 1200.
     */
    val AUTO_REFRESH_DURATION: Long = TimeUnit.MINUTES.toSeconds(20)
}
