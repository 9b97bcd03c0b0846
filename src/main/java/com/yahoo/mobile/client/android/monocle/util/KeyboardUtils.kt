/*
 * Reports soft keyboard visibility from the decor view's root window insets and turns global
 * layout passes into visibility-change callbacks. Setting a listener on a view first removes any
 * listener stored for it. It then records the new layout listener in a map shared by all views, so
 * clearing can later detach it from the view tree observer.
 */
package com.yahoo.mobile.client.android.monocle.util

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

object KeyboardUtils {

    /**
     * Keyed by view hashCode, so registering twice on the same view replaces the stored listener
     * and removes the first from the observer.
     */
    private val onGlobalLayoutListenerMap by lazy { mutableMapOf<Int, ViewTreeObserver.OnGlobalLayoutListener>() }

    fun View.clearOnKeyboardVisibilityChangeListener() {
        val listener = onGlobalLayoutListenerMap.remove(this.hashCode()) ?: return
        viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }

    fun isKeyboardVisible(activity: Activity?): Boolean {
        val activityRoot = activity?.window?.decorView
        // A null activity, decor view or insets gives false.
        return activityRoot?.let { ViewCompat.getRootWindowInsets(it)?.isVisible(WindowInsetsCompat.Type.ime()) } ?: false
    }

    fun View.setOnKeyboardVisibilityChangeListener(listener: (visible: Boolean) -> Unit) {
        // Starts false, so a keyboard that is already hidden at registration fires no callback,
        // while one already shown fires true on the first layout pass.
        var lastState: Boolean = false

        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val activity = context?.let { ActivityUtils.getActivity(it) }
            val isKeyboardVisible = isKeyboardVisible(activity)
            if (isKeyboardVisible != lastState) {
                lastState = isKeyboardVisible
                listener(isKeyboardVisible)
            }
        }
        clearOnKeyboardVisibilityChangeListener()
        onGlobalLayoutListenerMap[this.hashCode()] = layoutListener
        viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }
}
