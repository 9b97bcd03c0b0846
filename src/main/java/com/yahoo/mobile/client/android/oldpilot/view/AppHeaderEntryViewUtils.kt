/*
 * Helpers that style a small unseen-count badge on a header entry view. The badge shows the count
 * only when the app's notifications are enabled and the count is positive. Horizontal padding is
 * set to the multi-digit or single-digit dimension first, whether or not the badge then shows.
 */
package com.yahoo.mobile.client.android.oldpilot.view

import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.oldpilot.R

private const val APP_HEADER_ENTRY_MAX_UNSEEN_COUNT = 99

/**
 * Sets the padding before deciding visibility. A hidden badge is made INVISIBLE, not GONE, so it
 * keeps its layout space.
 */
fun updateUnseenCountView(view: TextView, unseenCount: Int) {
    updateUnseenCountViewPadding(view, unseenCount)
    if (NotificationManagerCompat.from(CommonModule.application).areNotificationsEnabled() && unseenCount > 0) {
        view.text = getInboundUnseenCount(unseenCount)
        view.visibility = View.VISIBLE
    } else {
        view.text = ""
        view.visibility = View.INVISIBLE
    }
}

/**
 * Caps the text at the maximum, so 150 becomes "99+" while 42 stays "42".
 */
private fun getInboundUnseenCount(unseenCount: Int): String {
    return if (unseenCount > APP_HEADER_ENTRY_MAX_UNSEEN_COUNT) {
        "$APP_HEADER_ENTRY_MAX_UNSEEN_COUNT+"
    } else {
        unseenCount.toString()
    }
}

private fun updateUnseenCountViewPadding(view: View, unseenCount: Int) {
    // Any count of 10 or more, including the capped "99+", gets the wider padding. Zero and
    // negative counts get the single-digit padding.
    val horizontalPadding = if (unseenCount > 9) {
        view.resources.getDimensionPixelSize(R.dimen.mbox_entry_horizontal_padding_multiple_digits)
    } else {
        view.resources.getDimensionPixelSize(R.dimen.mbox_entry_horizontal_padding_single_digit)
    }
    view.setPadding(horizontalPadding, view.paddingTop, horizontalPadding, view.paddingBottom)
}
