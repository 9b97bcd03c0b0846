package com.yahoo.mobile.client.android.testutil

import androidx.recyclerview.widget.RecyclerView
import androidx.test.espresso.IdlingResource

const val WAITING_DEFAULT_TIMEOUT_MS = 13333L

/**
 * This idlingResource is a recyclerView waiter for Espresso.
 * We will wait until the adapter has items and recyclerView.childCount > 0, or timeout.
 */
class WaitingForRecyclerView : IdlingResource {

    @Volatile
    private var callback: IdlingResource.ResourceCallback? = null

    public var recyclerView: androidx.recyclerview.widget.RecyclerView? = null
    public var startTime: Long = 0L
    public var timeout: Long = 0L

    override fun getName(): String {
        return WaitingForRecyclerView::class.java.getName()
    }

    override fun isIdleNow(): Boolean {
        val recyclerView = this.recyclerView
        // Idle only when an adapter reports at least one item and at least one child view is laid
        // out.
        val isNowIdle = (recyclerView != null &&
            recyclerView.adapter != null &&
            recyclerView.adapter?.itemCount ?: 0 > 0 &&
            recyclerView.childCount > 0)

        if (!isNowIdle) {
            // Fires on the not-idle path as well, so Espresso is asked to poll again.
            callback?.onTransitionToIdle()

            // timeout exceeded, return true to notify
            if (startTime != 0L && timeout != 0L && System.currentTimeMillis() - startTime >= timeout) {
                // Reporting idle here lets the test go on instead of hanging once the timeout has
                // passed.
                return true
            }
        }

        return isNowIdle
    }

    /**
     * Override IdlingResource.registerIdleTransitionCallback
     * Allows us to notify any interested parties of idle transition
     */
    override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {
        this.callback = callback
    }

    /**
     * Must be called before the resource is polled; the default waits 13333 ms.
     */
    fun startWait(recyclerView: androidx.recyclerview.widget.RecyclerView, timeout: Long = WAITING_DEFAULT_TIMEOUT_MS) {
        this.recyclerView = recyclerView
        startTime = System.currentTimeMillis()
        this.timeout = timeout
    }
}
