/*
 * Resizes the activity's content root and the web view container whenever the visible window
 * height changes, for example when a soft keyboard opens. A global layout listener compares the
 * visible display frame with the last height it saw. On a change, it sets the web view height to
 * the visible height minus any bars that are fully shown. It then pins the root to the visible
 * height when more than a quarter of the screen is hidden, or otherwise restores a copy of the
 * root's original layout params. The refresher, appBar and browserNavigationBar views must exist
 * at construction, and release removes the listener.
 */
package com.yahoo.mobile.client.android.abuwebbrowser

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.yahoo.mobile.client.android.abu.common.behavior.getSlideOffset
import com.yahoo.mobile.client.share.logging.Log

class AndroidBug5497Workaround(activity: Activity) {

    companion object {
        private const val TAG = "AndroidBug5497Workaround"

        /**
         * Constructing the object is enough to attach the listener; keep the result so release can
         * be called later.
         */
        fun assistActivity(activity: Activity): AndroidBug5497Workaround = AndroidBug5497Workaround(activity)
    }

    private val webView: View
    private val appBar: View
    private val browserNavigationBar: View
    private val window: View

    private val screenHeight: Int
    /**
     * Starts at 0, so the first layout with a nonzero visible height triggers a resize.
     */
    private var previousVisibleWindowHeight = 0

    private var windowLayoutParams: FrameLayout.LayoutParams
    private var originalWindowLayoutParams: FrameLayout.LayoutParams

    private val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        resizeElementsIfNeed()
    }

    init {
        Log.d(TAG, "init")

        val content = activity.findViewById<FrameLayout>(android.R.id.content)
        window = content.getChildAt(0)

        // Captured once here and used as the reference for how much of the screen is hidden.
        screenHeight = window.rootView.height
        windowLayoutParams = window.layoutParams as FrameLayout.LayoutParams
        // A copy rather than the live params, so later edits to windowLayoutParams cannot change
        // the restore point.
        originalWindowLayoutParams = FrameLayout.LayoutParams(windowLayoutParams)

        webView = activity.findViewById(R.id.refresher)
        appBar = activity.findViewById(R.id.appBar)
        browserNavigationBar = activity.findViewById(R.id.browserNavigationBar)

        window.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    private fun computeWebViewHeight(currentWindowHeight: Int): Int {
        // A bar's slide offset is subtracted only while its translationY is 0; a translated bar
        // subtracts nothing. With a visible height of 1800 and offsets of 150 and 120, the result
        // is 1530.
        val appBarHeight = if (appBar.translationY == 0f) appBar.getSlideOffset(-1) else 0
        val bottomBarHeight =
            if (browserNavigationBar.translationY == 0f) browserNavigationBar.getSlideOffset(1) else 0
        return currentWindowHeight - (appBarHeight + bottomBarHeight)
    }

    private fun getCurrentVisibleWindowHeight(): Int {
        val currentWindowRect = Rect()
        window.getWindowVisibleDisplayFrame(currentWindowRect)
        // The visible display frame leaves out areas such as the soft keyboard, so this height
        // shrinks while one is shown.
        return currentWindowRect.bottom - currentWindowRect.top;
    }

    private fun printViewInfo() {
        Log.d(TAG, "printViewInfo --- begin")
        Log.d(
            TAG,
            "currentWindowHeight= ${windowLayoutParams.height} originalWindowHeight=${originalWindowLayoutParams.height}"
        )
        Log.d(
            TAG,
            "appBar h=${appBar.height} top=${appBar.top} bottom=${appBar.bottom}"
        )
        Log.d(
            TAG,
            "webView h=${webView.height} top=${webView.top} bottom=${webView.bottom}"
        )
        Log.d(
            TAG,
            "browserNavigationBar h=${browserNavigationBar.height} " +
                    "top=${browserNavigationBar.top} bottom=${browserNavigationBar.bottom}"
        )
        Log.d(TAG, "printViewInfo --- end")
    }

    private fun resizeElementsIfNeed() {
        val currentVisibleWindowHeight = getCurrentVisibleWindowHeight()
        if (currentVisibleWindowHeight != previousVisibleWindowHeight) {
            Log.d(TAG, "resize start!")
            previousVisibleWindowHeight = currentVisibleWindowHeight

            val webViewHeight = computeWebViewHeight(currentVisibleWindowHeight)
            // Only mutates the existing params; assigning window.layoutParams below is what
            // requests the layout pass.
            webView.layoutParams.height = webViewHeight
            val heightDifference: Int = screenHeight - currentVisibleWindowHeight

            // With screenHeight 2000, a visible height of 1200 hides 800, which is more than 500,
            // so the root is pinned to 1200; a visible height of 1900 hides 100, so the original
            // params are restored.
            if (heightDifference > screenHeight / 4) {
                windowLayoutParams.height = currentVisibleWindowHeight
            } else {
                // A fresh copy each time keeps originalWindowLayoutParams unchanged by the next
                // shrink.
                windowLayoutParams = FrameLayout.LayoutParams(originalWindowLayoutParams)
            }
            window.layoutParams = windowLayoutParams
            printViewInfo()
            Log.d(TAG, "resize successfully!")
        }
    }

    /**
     * Without this call, the view tree observer keeps the listener, and through it this object and
     * its views, referenced.
     */
    fun release() {
        window.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
