/*
 * Context, Activity and number extensions read theme attributes, system dimension resources,
 * display metrics and window insets. Most helpers fall back to zero or to the system display
 * metrics when a resource, receiver or window is missing. The JvmName gives Java callers a fixed
 * class name for these top-level functions.
 */
@file:JvmName("ContextUtilsKt")

package com.yahoo.mobile.client.android.abu.common.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.os.Build
import android.view.WindowManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import com.yahoo.mobile.client.android.abu.common.CommonModule
import com.yahoo.mobile.client.android.abu.common.planeswalker.resourceresolver.getDpInt

/**
 * Check whether a running process of this app's package is in the foreground.
 */
fun Context?.isAppInForeground(): Boolean {
    // A null context counts as not in the foreground.
    this ?: return false
    val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val packageName = packageName

    // The process list may be null. Only a process whose name equals the package name, ignoring
    // case, can match, so a process named with a ":suffix" is not counted.
    activityManager.runningAppProcesses?.forEach {
        if (it.processName.equals(packageName, true) &&
            it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        ) {
            return true
        }
    }
    return false
}

/**
 * Create a context with night mode setting.
 */
fun createNightModeContext(context: Context, isNightMode: Boolean): Context {
    val nightModeFlag = if (isNightMode) {
        Configuration.UI_MODE_NIGHT_YES
    } else {
        Configuration.UI_MODE_NIGHT_NO
    }
    val config = context.resources.configuration
    val newConfig = Configuration(config)
    // Clears the night bits with the inverted mask and ORs in the chosen flag, keeping the UI mode
    // type bits; the copy leaves the original configuration unchanged.
    newConfig.uiMode = nightModeFlag or (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
    return context.createConfigurationContext(newConfig)
}

/**
 * Try to get the attached activity from the context hierarchy
 */
fun Context?.findActivity(): Activity? {
    var context = this
    while (context != null) {
        if (context is Activity) {
            return context
        }
        if (context is ContextWrapper) {
            // Unwraps one wrapper layer on each pass until an Activity or a non-wrapper context is
            // reached.
            context = context.baseContext
        } else {
            // We've reached the top of the hierarchy without finding an Activity
            return null
        }
    }
    return null
}

fun Context.getActionBarSize(): Int {
    // If the theme does not define the attribute, getDimension returns the 0F default.
    val array = theme.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
    val size = array.getDimension(0, 0F).toInt()
    // The TypedArray must be recycled after reading and must not be used afterwards.
    array.recycle()
    return size
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Context.getNavigationBarHeightPixels(): Int {
    // The framework resources are looked up by name, and an identifier of 0 means not found, so
    // the result is 0 unless the flag exists, is true and the height dimension exists.
    val resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android")
    if (resourceId > 0 && resources.getBoolean(resourceId)) {
        val heightId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (heightId > 0) {
            return resources.getDimensionPixelSize(heightId)
        }
    }
    return 0
}

@SuppressLint("InternalInsetResource", "DiscouragedApi")
fun Context.getStatusBarHeightPixels(): Int {
    var result = 0
    // Returns 0 when the framework dimension is not found.
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    if (resourceId > 0) {
        result = resources.getDimensionPixelSize(resourceId)
    }
    return result
}

fun Context?.getDisplayWidthPixels(): Int {
    // A null context falls back to the system resources' display metrics.
    return (this?.resources ?: Resources.getSystem()).displayMetrics.widthPixels
}

fun Context?.getDisplayHeightPixels(): Int {
    return (this?.resources ?: Resources.getSystem()).displayMetrics.heightPixels
}

val Int.toDp: Float
    get() = this.toFloat().toDp

val Float.toDp: Float
    get() {
        // Density comes from CommonModule.application, which must already be set; for example, 100
        // px at density 2.5 gives 40.
        val scale = CommonModule.application.resources.displayMetrics.density
        // A density of 0 returns 0 instead of dividing.
        return when (scale == 0.0f) {
            true -> 0.0f
            else -> this / scale
        }
    }

fun Context.resolvePackageName(): String? {
    return try {
        // On failure this returns an empty string, not null.
        packageManager.getPackageInfo(packageName, 0).packageName
    } catch (ex: Exception) {
        ""
    }
}

/**
 * Height of the activity's display, optionally leaving out the status bar and
 * navigation bar insets; falls back to the system display height.
 */
fun Activity?.getDisplayHeightPixels(
    includeStatusBar: Boolean,
    includeNavBar: Boolean
): Int {
    // A null activity or one without a decor view falls back to the system display height.
    this ?: return Resources.getSystem().displayMetrics.heightPixels
    this.window?.decorView ?: return Resources.getSystem().displayMetrics.heightPixels

    return try {
        when {
            // Before Android P, the status bar height is subtracted only when neither the
            // fullscreen nor the translucent status flag is set; for example, 1920 minus 72 gives
            // 1848.
            android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> {
                val displayMetrics = resources.displayMetrics
                var result = displayMetrics.heightPixels
                if (this.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN <= 0 &&
                    this.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS <= 0
                ) {
                    result -= getStatusBarHeightPixels()
                }
                result
            }
            else -> {
                // From Android P on, the real display size is reduced by each inset that is left
                // out; for example, real 2400, top 100 and bottom 130 with only the navigation bar
                // left out gives 2270.
                val insets = this.window.decorView.rootWindowInsets
                val point = Point()
                windowManager.defaultDisplay.getRealSize(point)
                val statusBarHeight = insets.systemWindowInsetTop
                val statusBarPadding = if (includeStatusBar) 0 else statusBarHeight
                val navigationBarHeight = insets.systemWindowInsetBottom
                val navigationBarPadding = if (includeNavBar) 0 else navigationBarHeight
                point.y - statusBarPadding - navigationBarPadding
            }
        }
    } catch (ex: Exception) {
        // Any exception, including insets that are not yet available, falls back to the system
        // display height.
        Resources.getSystem().displayMetrics.heightPixels
    }
}

@get:Composable
@get:ReadOnlyComposable
@get:JvmName("getDpToSp")
val Int.dpToSp: TextUnit
    get() = with(LocalDensity.current) {
        // Takes the Dp from getDpInt and converts it to sp with the current composition density,
        // so it can only be read inside composition.
        this@dpToSp.getDpInt().toSp()
    }
