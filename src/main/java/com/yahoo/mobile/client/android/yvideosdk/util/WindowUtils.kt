package com.yahoo.mobile.client.android.yvideosdk.util

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Point
import android.graphics.Rect
import android.view.View
import android.view.WindowManager

/**
 * This class is used to get window information.
 */
object WindowUtils {
    /**
     * Get rectangle of the view location in window coordinate.
     *
     * @param [view]    The view is included by this activity.
     * @param [rect]    The view's rectangle which is changed by this function.
     *
     * @see [View.getTop]
     * @see [View.getLeft]
     */
    @JvmStatic
    fun getAbsoluteGlobalRect(view: View, rect: Rect) {
        // Index 0 holds x and index 1 holds y.
        val locationArr = IntArray(2)
        view.getLocationInWindow(locationArr)

        // Upper left corner
        rect.left = locationArr[0]
        // Coordinates are relative to the window, not the screen. Width and height come from the
        // view's current layout.
        rect.right = rect.left + view.width
        rect.top = locationArr[1]
        rect.bottom = rect.top + view.height
    }

    /**
     * Obtain the visible view in this app.
     *
     * @param [activity]    Get the view by the activity.
     * @param [globalRect]  Place the obtained visible rectangle to this argument.
     * @return Return true of the rectangle is (partially) visible.
     */
    @JvmStatic
    fun getContentGlobalVisibleRect(activity: Activity, globalRect: Rect?): Boolean {
        // Obtain the content view of the activity
        val contentView = activity.findViewById<View>(android.R.id.content)
        // Returns false if the activity has no content view. globalRect is filled only when the
        // view is found.
        return contentView?.getGlobalVisibleRect(globalRect) ?: false
    }

    /**
     * Get the status bar height.
     *
     * @param [activity]                          Get status bar height with this activity.
     * @return  If successfully obtain the height, return it. If failing getting it, return 0.
     */
    @JvmStatic
    fun getStatusBarHeight(activity: Activity?): Int {
        // A null activity, window or decor view makes this fall through to return 0.
        activity?.window?.apply {
            var view: View? = null

            // getDecorView() may throw a NullPointerException
            try {
                view = this.decorView
            } catch (e: NullPointerException) {}

            view?.let {
                val rect = Rect()
                // The top edge of the visible display frame is taken as the status bar height. It
                // reads 0 when nothing covers the top of the window.
                it.getWindowVisibleDisplayFrame(rect)
                return rect.top
            }
        }

        return 0
    }

    /**
     * Obtain dimension size of specific theme attribute
     *
     * @param [context]           Context used to obtain theme
     * @param [attr]              Theme attribute id (ie. android.R.attr.actionBarSize)
     * @return Return theme attribute size
     */
    @JvmStatic
    fun getThemeAttributeDimensionSize(context: Context, attr: Int): Int {
        var a: TypedArray? = null
        try {
            a = context.theme.obtainStyledAttributes(intArrayOf(attr))
            // Only one attribute is requested, so it sits at index 0. Returns 0 if the attribute
            // is missing or not a dimension.
            return a?.getDimensionPixelSize(0, 0) ?: 0
        } finally {
            // Recycling in finally returns the TypedArray to the pool even if the read throws.
            a?.recycle()
        }
    }

    @JvmStatic
    fun getWindowSize(activity: Activity?): Point {
        if (activity == null) {
            // (-1, -1) signals that there was no activity. Callers must not treat it as a real
            // size.
            return Point(-1, -1)
        }
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // getSize fills the Point with the display size in pixels.
        display.getSize(size)
        return size
    }
}
