package com.yahoo.mobile.client.android.abu.common.utils

import android.app.Activity
import android.content.Context

/**
 * Static forms of the Context helpers in ContextUtils.kt, as callers write them:
 * `ContextUtils.getDisplayWidthPixels(context)`.
 */
object ContextUtils {
    @JvmStatic
    fun isAppInForeground(context: Context?): Boolean = context.isAppInForeground()

    @JvmStatic
    fun getActionBarSize(context: Context): Int = context.getActionBarSize()

    @JvmStatic
    fun getNavigationBarHeightPixels(context: Context): Int = context.getNavigationBarHeightPixels()

    @JvmStatic
    fun getStatusBarHeightPixels(context: Context): Int = context.getStatusBarHeightPixels()

    @JvmStatic
    fun getDisplayWidthPixels(context: Context?): Int = context.getDisplayWidthPixels()

    @JvmStatic
    fun getDisplayHeightPixels(context: Context?): Int = context.getDisplayHeightPixels()

    @JvmStatic
    fun getDisplayHeightPixels(activity: Activity?, includeStatusBar: Boolean, includeNavBar: Boolean): Int =
        activity.getDisplayHeightPixels(includeStatusBar, includeNavBar)

    @JvmStatic
    fun getToDp(value: Int): Float = value.toDp

    @JvmStatic
    fun getToDp(value: Float): Float = value.toDp

    @JvmStatic
    fun resolvePackageName(context: Context): String? = context.resolvePackageName()
}
