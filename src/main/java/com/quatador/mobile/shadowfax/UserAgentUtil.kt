/*
 * Builds a user agent from the app's package name and version plus the device SDK level, model and
 * brand. Each getter looks up PackageInfo again and falls back to a default when the lookup fails.
 */
package com.quatador.mobile.shadowfax

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

object UserAgentUtil {

    private const val TAG = "UserAgentUtil"
    const val UNKNOWN_VERSION = "Unknown"

    @SuppressLint("NewApi")
    fun getPackageInfo(context: Context): PackageInfo? {
        val packageName = context.packageName
        // Any Throwable, including NameNotFoundException, gives null, which the callers turn into
        // defaults.
        return try {
            val packageManager = getPackageManger(context)
            @Suppress("DEPRECATION")
            if (ShadowfaxUtil.BuildVersionSDK_INT() >= Build.VERSION_CODES.TIRAMISU) {
                packageManager.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0)
                )
            } else {
                packageManager.getPackageInfo(packageName, 0)
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun getPackageManger(context: Context): PackageManager = context.packageManager

    fun getPackageName(context: Context): String {
        val packageInfo = getPackageInfo(context)
        return packageInfo?.packageName ?: ""
    }

    fun getPackageVersion(context: Context): String {
        val packageInfo = getPackageInfo(context)
        return packageInfo?.versionName ?: UNKNOWN_VERSION
    }

    fun getUserAgent(context: Context): String {
        val packageName = getPackageName(context)
        val packageVersion = getPackageVersion(context)

        // For example, package com.example at version 2.1 on SDK 33 gives "com.example/2.1
        // okhttp/… Android/33; <model>; <brand>".
        return "$packageName/$packageVersion okhttp/4.10.0  Android/${Build.VERSION.SDK_INT}; ${Build.MODEL}; ${Build.BRAND}"
    }
}
