package com.yahoo.mobile.client.android.traffic.utils.extensions

import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference

/**
 * The view is held weakly so a pending listener does not keep a detached view alive.
 */
class GlobalLayoutListener(view: View, private val action: () -> Unit) :
    ViewTreeObserver.OnGlobalLayoutListener {

    private val viewRef: WeakReference<View> = WeakReference(view)

    /**
     * If the view is already collected the listener cannot be removed and the action may run again
     * on later layouts.
     */
    override fun onGlobalLayout() {
        // Execute the action when the view is laid out
        action.invoke()

        // Remove the listener to avoid multiple calls
        viewRef.get()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
}
