/*
 * Helpers for a web view: loading network error messages from string resources, checking that an
 * installed app is enabled, and classifying URLs by string prefix.
 */
package com.yahoo.search.webview.utils

import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri

import com.yahoo.searchwebview.R

object Util {
    const val MAP_PREFIX_HTTP = "http://maps.google.com"
    const val MAP_PREFIX_HTTPS = "https://maps.google.com"
    const val TEL_PREFIX = "tel:"

    fun getErrorString(context: Context): String {
        return context.getString(R.string.network_error)
    }

    fun getNoInternetError(context: Context): String {
        return context.getString(R.string.no_internet_error)
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a missing package, which falls through
     * to false.
     */
    fun isAvailable(packageName: String, packageManager: PackageManager): Boolean {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            //Don't handle as the package hasn't been found
        }

        return false
    }

    fun isPhoneNumber(url: Uri): Boolean {
        return url.toString().startsWith(TEL_PREFIX)
    }

    fun isGoogleMapAddress(url: Uri): Boolean {
        return url.toString().startsWith(MAP_PREFIX_HTTP) || url.toString().startsWith(MAP_PREFIX_HTTPS)
    }
}
