/*
 * Dispatches each value by an integer mode fixed at construction. Mode 0 treats the value as a
 * loading flag for the activity stream fragment. Any other mode passes the target as a TextView
 * and the value as a String to setDebugText.
 */
package com.yahoo.canvass.userprofile.ui.fragment

import android.widget.TextView
import androidx.lifecycle.Observer
import com.yahoo.canvass.userprofile.utils.toVisibleOrGone
import com.yahoo.mobile.client.android.oldpilot.notification.NotificationDebuggerActivity

/**
 * The multiple mode observer to handle different types of live data.
 */
class MultiModeObserver(val target: Any, val mode: Int) : Observer<Any> {
    override fun onChanged(value: Any) {
        when (mode) {
            0 -> {
                // Each loading value gives the progress bar and the recycler view opposite states,
                // so only one of them is visible.
                val isLoading = (value as Boolean)
                (target as UserActivityStreamFragment).userActivityStreamProgressBar.visibility = isLoading.toVisibleOrGone()
                (target as UserActivityStreamFragment).userActivityStreamRecyclerView.visibility = (!isLoading).toVisibleOrGone()
            }
            else -> NotificationDebuggerActivity.setDebugText(target as TextView, value as String)
        }
    }
}
