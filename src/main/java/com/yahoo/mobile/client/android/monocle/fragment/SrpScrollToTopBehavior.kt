/*
 * Scrolls the search fragment's list to position 0 whenever any broadcast arrives, and does
 * nothing if the fragment has been collected or has no layout manager.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.lang.ref.WeakReference

class SrpScrollToTopBehavior(
        private val fragmentRef: WeakReference<MNCSearchFragment>): BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        scrollToTop()
    }

    fun scrollToTop() {
        fragmentRef.get()?.layoutManager?.scrollToPosition(0)
    }
}
