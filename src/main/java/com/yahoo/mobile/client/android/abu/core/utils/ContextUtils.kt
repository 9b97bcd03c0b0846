/*
 * Adds Context extensions: a foreground check over the running app processes, and a package-name
 * lookup that yields an empty string when the lookup throws.
 */
package com.yahoo.mobile.client.android.abu.core.utils

import android.app.ActivityManager
import android.content.Context

val Context?.isAppInForeground: Boolean
    get() {
        var isInForeground = false
        if (this != null) {
            val activityManager = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val packageName = this.packageName
            val appProcessInfoList = activityManager.runningAppProcesses
            // Matching is by substring, so any process whose name contains the package name
            // counts; a null list or null Context leaves the result false.
            appProcessInfoList?.forEach { info ->
                if (info.processName.contains(packageName) && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInForeground = true
                }
            }
        }
        return isInForeground
    }

fun Context.resolvePackageName(): String? =
    try {
        packageManager.getPackageInfo(packageName, 0).packageName
    } catch (e: Exception) {
        ""
    }
